/*
 * Carries an integer mode for a GPS status read, and uses the id-only BtsMessage constructor, with
 * no target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: read the GPS status.
 */
public class GpsStatusRequest extends BtsMessage {

    private int mode = -1;

    public GpsStatusRequest(int id, int mode) {
        super(id);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the mode as decimal text, for example "2".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(mode);
        return sb.toString();
    }
}
