package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.Map;
import java.util.Set;

/**
 * Receives the antenna sets (RAE entries by set index) the BTS reports for a unit.
 */
public interface AntennaRaeListener {

    void antennaSetsReceived(int unitId, Map<Integer, Set<RaeEntry>> antennaSets);
}
