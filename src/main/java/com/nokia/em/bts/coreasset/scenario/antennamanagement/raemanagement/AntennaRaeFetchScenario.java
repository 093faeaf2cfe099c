package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Fetches the antenna sets of a unit, telling the fetch listener when the BTS has accepted the fetch.
 */
public class AntennaRaeFetchScenario extends AntennaRaeBaseScenario {

    private final AntennaRaeFetchListener fetchListener;

    public AntennaRaeFetchScenario(BtsConnection connection, AntennaRaeFetchCallback callback, int unitId,
            AntennaRaeListener listener, AntennaRaeFetchListener fetchListener) {
        super(connection, callback, unitId, listener);
        this.fetchListener = fetchListener;
    }

    @Override
    protected void acknowledged() {
        fetchListener.fetchStarted(unitId);
    }
}
