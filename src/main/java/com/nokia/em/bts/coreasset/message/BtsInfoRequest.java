package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: report the BTS information.
 */
public class BtsInfoRequest extends BtsMessage {

    public BtsInfoRequest(int scenarioId) {
        super(scenarioId);
    }
}
