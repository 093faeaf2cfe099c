package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Callback of the RAE create scenario (the factory's name for {@link ScenarioCallback}).
 */
public interface AntennaRaeCreateCallback extends ScenarioCallback {
}
