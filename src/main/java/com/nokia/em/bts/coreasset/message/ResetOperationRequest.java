/*
 * Holds four reset flags and a message type, all final, with the id and target given to
 * BtsMessage. Three of the flags and the type have getters, while suppressError is read only
 * through describe.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to reset, with the options of the reset operation.
 */
public class ResetOperationRequest extends BtsMessage {

    private final boolean autoReset;
    private final boolean forceReset;
    private final boolean requestReport;
    private final boolean suppressError;
    private final int messageType;

    public ResetOperationRequest(int id, boolean autoReset, boolean forceReset, boolean requestReport,
            boolean suppressError, int messageType, TargetType target) {
        super(id, target);
        this.autoReset = autoReset;
        this.forceReset = forceReset;
        this.requestReport = requestReport;
        this.suppressError = suppressError;
        this.messageType = messageType;
    }

    public boolean isAutoReset() {
        return autoReset;
    }

    public boolean isForceReset() {
        return forceReset;
    }

    public boolean isRequestReport() {
        return requestReport;
    }

    /**
     * Writes the four flags and the type with spaces, so true, false, true, false, -1 give "true
     * false true false -1".
     */
    public String describe() {
        return autoReset + " " + forceReset + " " + requestReport + " " + suppressError + " " + messageType;
    }

    /** Type of the reset, or -1 when not given. */
    public int getMessageType() {
        return messageType;
    }
}
