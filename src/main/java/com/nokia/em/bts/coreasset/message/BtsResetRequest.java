/*
 * Reset request holding an optional BTS id plus the id and target given to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: reset scenario.
 */
public class BtsResetRequest extends BtsMessage {

    /**
     * Keeps -1 when the two-argument constructor is used.
     */
    private int btsId = -1;

    public BtsResetRequest(int id, TargetType target) {
        super(id, target);
    }

    public BtsResetRequest(int id, int btsId, TargetType target) {
        super(id, target);
        this.btsId = btsId;
    }

    /**
     * Prints only the BTS id, so a reset built without one describes as "-1".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(btsId);
        return sb.toString();
    }
}
