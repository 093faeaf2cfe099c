package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: install the licence file that the BTS fetches with the given transport parameters.
 */
public class LicenceFileRequest extends BtsMessage {

    private final String transportParameters;

    public LicenceFileRequest(int scenarioId, String transportParameters, TargetType target) {
        super(scenarioId, target);
        this.transportParameters = transportParameters;
    }

    public String getTransportParameters() {
        return transportParameters;
    }
}
