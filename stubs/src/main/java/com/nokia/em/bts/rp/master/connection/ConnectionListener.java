// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Receives the notifications the base station pushes. */
public interface ConnectionListener {
    void btsNotificationReceived(BtsMessage message);
}
