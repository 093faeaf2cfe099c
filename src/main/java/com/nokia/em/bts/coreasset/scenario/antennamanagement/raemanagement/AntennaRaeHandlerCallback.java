package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Result of the RAE handler scenario.
 */
public interface AntennaRaeHandlerCallback extends AntennaRaeBaseCallback {
}
