package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Told when the BTS has accepted a fetch and the antenna sets are on their way.
 */
public interface AntennaRaeFetchListener {

    void fetchStarted(int unitId);
}
