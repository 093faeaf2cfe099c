// Stub-only part of the framework stand-in (not the real framework).
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Stub-only: the device side of a BTSConnectionImpl, told of every request sent (see BaseStation). */
public interface BtsResponder {
    void requestSent(BtsMessage request);
}
