// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Alarm bound to a connection and a target. */
public class AlarmImpl extends Alarm {
    private final BtsConnection connection;
    private final BtsMessage.TargetType targetType;

    public AlarmImpl() {
        this(null, BtsMessage.TargetType.BTS);
    }

    public AlarmImpl(BtsConnection connection) {
        this(connection, BtsMessage.TargetType.BTS);
    }

    public AlarmImpl(BtsConnection connection, BtsMessage.TargetType targetType) {
        this.connection = connection;
        this.targetType = targetType;
    }
}
