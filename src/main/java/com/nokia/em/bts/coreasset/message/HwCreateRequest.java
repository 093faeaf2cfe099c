/*
 * Carries an enabled flag and a description for a hardware create request.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: create a hardware scenario.
 */
public class HwCreateRequest extends BtsMessage {

    private boolean enabled;
    private String description;

    public HwCreateRequest(int id, boolean enabled, String description, TargetType target) {
        super(id, target);
        this.enabled = enabled;
        this.description = description;
    }

    /**
     * Joins the flag and description, so true and "Site A" give "true Site A".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(enabled).append(' ');
        sb.append(description);
        return sb.toString();
    }
}
