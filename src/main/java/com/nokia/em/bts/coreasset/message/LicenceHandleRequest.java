package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: a handling command for the licences of the BTS.
 */
public class LicenceHandleRequest extends BtsMessage {

    private final String command;

    public LicenceHandleRequest(int scenarioId, String command, TargetType target) {
        super(scenarioId, target);
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
