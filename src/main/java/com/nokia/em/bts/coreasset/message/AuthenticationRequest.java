/*
 * Carries a user name and password for an authentication request, and uses the BtsMessage
 * constructor that takes only the id, with no TargetType.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: authenticate with user name and password.
 */
public class AuthenticationRequest extends BtsMessage {

    private final String userName;
    private final String password;

    public AuthenticationRequest(int id, String userName, String password) {
        super(id);
        this.userName = userName;
        this.password = password;
    }

    public String describe() {
        return userName + " " + password;
    }
}
