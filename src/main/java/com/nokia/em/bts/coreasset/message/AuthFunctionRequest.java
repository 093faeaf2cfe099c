package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run the authentication function.
 */
public class AuthFunctionRequest extends BtsMessage {

    public AuthFunctionRequest(int id) {
        super(id);
    }
}
