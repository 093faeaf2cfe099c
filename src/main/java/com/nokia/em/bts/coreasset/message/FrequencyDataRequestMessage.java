/*
 * Carries one extra-information string, with the id and target for BtsMessage. Note the
 * constructor order: target comes before extraInfo.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: trigger the frequency difference data.
 */
public class FrequencyDataRequestMessage extends BtsMessage {

    private String extraInfo;

    public FrequencyDataRequestMessage(int id, TargetType target, String extraInfo) {
        super(id, target);
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Returns extraInfo as given, or "null" when it is null.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(extraInfo);
        return sb.toString();
    }
}
