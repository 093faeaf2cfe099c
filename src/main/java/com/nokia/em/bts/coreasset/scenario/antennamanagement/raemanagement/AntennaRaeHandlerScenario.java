/*
 * Overrides only the request list of AntennaRaeBaseScenario, whose receive sends the first write,
 * sends the second only once the first is accepted, then waits for the AntennaSetMessage for the
 * listener.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Arrays;
import java.util.List;

/**
 * Writes two antenna sets to an antenna, one after the other, and reports the resulting antenna sets.
 */
public class AntennaRaeHandlerScenario extends AntennaRaeBaseScenario {

    private final AntennaRaeMessage first;
    private final AntennaRaeMessage second;

    public AntennaRaeHandlerScenario(BtsConnection connection, AntennaRaeHandlerCallback callback, int antennaId,
            AntennaRaeListener listener, AntennaRaeMessage first, AntennaRaeMessage second) {
        super(connection, callback, antennaId, listener);
        this.first = first;
        this.second = second;
    }

    @Override
    protected List<BtsMessage> createRequests(int id) {
        // Both requests carry the same scenario id; if the BTS refuses the first, the second is
        // never sent and that refusal code reaches onError.
        return Arrays.<BtsMessage>asList(new AntennaRaeRequest(id, unitId, first),
                new AntennaRaeRequest(id, unitId, second));
    }
}
