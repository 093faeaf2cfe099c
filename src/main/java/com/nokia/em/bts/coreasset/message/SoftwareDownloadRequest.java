/*
 * Builds a software download request that carries no payload and always passes a target to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start the software download.
 */
public class SoftwareDownloadRequest extends BtsMessage {

    public SoftwareDownloadRequest(int id, TargetType target) {
        super(id, target);
    }
}
