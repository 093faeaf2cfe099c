/*
 * Carries a pair of command ids to the BTS and exposes them through getters and a describe string
 * that separates them with a space.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run a controlled command.
 */
public class RunCommandMessage extends BtsMessage {

    private int primaryId = -1;
    private int secondaryId = -1;

    public RunCommandMessage(int id, int primaryId, int secondaryId) {
        super(id);
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public int getSecondaryId() {
        return secondaryId;
    }

    /**
     * Yields both ids separated by one space, e.g. primary 7 and secondary 2 give "7 2".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(primaryId).append(' ');
        sb.append(secondaryId);
        return sb.toString();
    }
}
