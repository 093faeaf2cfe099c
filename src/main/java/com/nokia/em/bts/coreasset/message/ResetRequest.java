/*
 * Builds a reset request whose only payload is the resetAll flag, with or without a target handed
 * to BtsMessage, and renders that flag in describe.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: reset the BTS.
 */
public class ResetRequest extends BtsMessage {

    private Boolean resetAll;

    public ResetRequest(int id, Boolean resetAll) {
        super(id);
        this.resetAll = resetAll;
    }

    public ResetRequest(int id, Boolean resetAll, TargetType target) {
        super(id, target);
        this.resetAll = resetAll;
    }

    /**
     * Appends the Boolean as text, giving true, false, or "null" when none was given.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(resetAll);
        return sb.toString();
    }
}
