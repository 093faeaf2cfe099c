package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.message.LicenceHandleRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Sends a handling command for the licences to the BTS; the BTS answers with its licences
 * (or a state), reported as by {@link LicenceScenario}.
 */
public class LicenceHandleScenario extends LicenceScenario {

    private final String command;

    public LicenceHandleScenario(BtsConnection connection, LicenceHandler handler, String command, TargetType target) {
        super(connection, handler, null, -1L, target);
        this.command = command;
    }

    @Override
    BtsMessage createRequest(int id) {
        return new LicenceHandleRequest(id, command, messageType);
    }
}
