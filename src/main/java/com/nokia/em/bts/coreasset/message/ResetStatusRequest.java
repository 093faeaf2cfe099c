/*
 * Builds a request to read the reset status that carries no payload, with or without a target
 * passed to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: read the reset status.
 */
public class ResetStatusRequest extends BtsMessage {

    public ResetStatusRequest(int id) {
        super(id);
    }

    public ResetStatusRequest(int id, TargetType target) {
        super(id, target);
    }
}
