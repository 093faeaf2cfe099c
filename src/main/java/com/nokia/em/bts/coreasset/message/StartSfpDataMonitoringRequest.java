/*
 * Builds a request to start SFP data monitoring that carries no payload and always passes a target
 * to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start SFP data monitoring.
 */
public class StartSfpDataMonitoringRequest extends BtsMessage {

    public StartSfpDataMonitoringRequest(int id, TargetType target) {
        super(id, target);
    }
}
