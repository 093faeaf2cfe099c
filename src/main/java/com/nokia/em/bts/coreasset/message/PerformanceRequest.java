package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;
import java.util.Map;

/**
 * Request: start collecting performance data on the base station, with the transport parameters,
 * the performance parameters and whether the files are to be sent to the client.
 */
public class PerformanceRequest extends BtsMessage {

    private final String transportParameters;
    private final Map<?, ?> parameters;
    private final boolean receiveFiles;

    public PerformanceRequest(int id, String transportParameters, Map<?, ?> parameters, boolean receiveFiles,
            TargetType target) {
        super(id, target);
        this.transportParameters = transportParameters;
        this.parameters = parameters == null ? Collections.emptyMap() : parameters;
        this.receiveFiles = receiveFiles;
    }

    public String getTransportParameters() {
        return transportParameters;
    }

    public Map<?, ?> getParameters() {
        return parameters;
    }

    public String describe() {
        return transportParameters + " " + parameters + " " + receiveFiles;
    }
}
