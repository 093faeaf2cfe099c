/*
 * Carries a licence id and a long request timeout, with the id and target given to BtsMessage. The
 * licence id has a getter; the timeout is read only through describe.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: read the licences.
 */
public class LicenceRequest extends BtsMessage {

    private String licenceId;
    private long requestTimeout = -1;

    public LicenceRequest(int id, String licenceId, long requestTimeout, TargetType target) {
        super(id, target);
        this.licenceId = licenceId;
        this.requestTimeout = requestTimeout;
    }

    public String getLicenceId() {
        return licenceId;
    }

    /**
     * Joins the licence id and timeout, so "L1" and 5000 give "L1 5000".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(licenceId).append(' ');
        sb.append(requestTimeout);
        return sb.toString();
    }
}
