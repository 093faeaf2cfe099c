package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Result of the RAE fetch scenario.
 */
public interface AntennaRaeFetchCallback extends AntennaRaeBaseCallback {
}
