// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/** Connection used while a snapshot is replayed; behaves like BTSConnectionImpl. */
public class SnapshotBTSConnectionImpl extends BTSConnectionImpl {
    public SnapshotBTSConnectionImpl(TimeZoneListener timeZoneListener) {
        super(timeZoneListener, false);
    }
}
