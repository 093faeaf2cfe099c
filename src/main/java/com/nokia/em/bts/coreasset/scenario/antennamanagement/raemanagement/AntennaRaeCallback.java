package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Callback of the RAE antenna data scenario, with the reports declared in {@link BtsResponseHandler}.
 */
public interface AntennaRaeCallback extends BtsResponseHandler {
}
