/*
 * Builds a request to stop SFP data monitoring that carries no payload and always passes a target
 * to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: stop SFP data monitoring.
 */
public class StopSfpDataMonitoringRequest extends BtsMessage {

    public StopSfpDataMonitoringRequest(int id, TargetType target) {
        super(id, target);
    }
}
