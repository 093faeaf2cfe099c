package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run the authentication handler.
 */
public class AuthHandlerRequest extends BtsMessage {

    public AuthHandlerRequest(int id) {
        super(id);
    }
}
