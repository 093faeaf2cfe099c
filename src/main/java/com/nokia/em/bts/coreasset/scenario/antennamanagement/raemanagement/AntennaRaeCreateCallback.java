package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Callback of the RAE create scenario, with the reports declared in {@link ScenarioCallback}.
 */
public interface AntennaRaeCreateCallback extends ScenarioCallback {
}
