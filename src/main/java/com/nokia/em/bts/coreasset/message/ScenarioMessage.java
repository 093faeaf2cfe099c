/*
 * Starts a scenario for a BTS id with a retry flag, both exposed through getters and joined in
 * describe.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start a scenario on the BTS.
 */
public class ScenarioMessage extends BtsMessage {

    private int btsId = -1;
    private boolean retry;

    public ScenarioMessage(int id, int btsId, boolean retry, TargetType target) {
        super(id, target);
        this.btsId = btsId;
        this.retry = retry;
    }

    /**
     * Leaves btsId at -1 and retry false, so describe yields "-1 false".
     */
    public ScenarioMessage(int id, TargetType target) {
        super(id, target);
    }

    public int getBtsId() {
        return btsId;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * E.g. btsId 3 with retry set gives "3 true".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(btsId).append(' ');
        sb.append(retry);
        return sb.toString();
    }
}
