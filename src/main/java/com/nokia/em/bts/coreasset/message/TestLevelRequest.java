/*
 * Carries a test level string to the BTS.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: set the test level.
 */
public class TestLevelRequest extends BtsMessage {

    private String level;

    public TestLevelRequest(int id, String level) {
        super(id);
        this.level = level;
    }

    /**
     * Returns the level as given, or "null" when it is null.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(level);
        return sb.toString();
    }
}
