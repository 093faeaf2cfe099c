package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Callback of the RAE antenna data scenario (the factory's name for {@link BtsResponseHandler}).
 */
public interface AntennaRaeCallback extends BtsResponseHandler {
}
