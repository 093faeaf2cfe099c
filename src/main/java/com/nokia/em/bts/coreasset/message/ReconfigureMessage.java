/*
 * Carries four booleans for a reconfigure request. Note the constructor order: the target comes
 * right after the id, before the flags.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: reconfigure the hardware.
 */
public class ReconfigureMessage extends BtsMessage {

    private boolean resetOnFail;
    private boolean notifyOnDone;
    private boolean keepAlive;
    private boolean silent;

    public ReconfigureMessage(int id, TargetType target, boolean resetOnFail, boolean notifyOnDone, boolean keepAlive, boolean silent) {
        super(id, target);
        this.resetOnFail = resetOnFail;
        this.notifyOnDone = notifyOnDone;
        this.keepAlive = keepAlive;
        this.silent = silent;
    }

    /**
     * Writes the four flags in declaration order, so true, false, false, true give "true false
     * false true".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(resetOnFail).append(' ');
        sb.append(notifyOnDone).append(' ');
        sb.append(keepAlive).append(' ');
        sb.append(silent);
        return sb.toString();
    }
}
