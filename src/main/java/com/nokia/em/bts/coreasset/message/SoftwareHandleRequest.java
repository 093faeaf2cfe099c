package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: have the base station take the software it holds into use.
 */
public class SoftwareHandleRequest extends BtsMessage {

    public SoftwareHandleRequest(int id, TargetType target) {
        super(id, target);
    }
}
