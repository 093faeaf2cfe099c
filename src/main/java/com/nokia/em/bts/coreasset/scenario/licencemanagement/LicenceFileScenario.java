package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.message.LicenceFileRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Has the BTS install a licence file fetched with the given transport parameters; the BTS answers
 * with its licences (or a state), reported as by {@link LicenceScenario}.
 */
public class LicenceFileScenario extends LicenceScenario {

    private final String transportParameters;

    public LicenceFileScenario(BtsConnection connection, LicenceHandler handler, String transportParameters,
            TargetType target) {
        super(connection, handler, null, -1L, target);
        this.transportParameters = transportParameters;
    }

    @Override
    BtsMessage createRequest(int id) {
        return new LicenceFileRequest(id, transportParameters, messageType);
    }
}
