package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Callback of the antenna command, state and flag scenarios (the factory's name for {@link AntennaActionListener}).
 */
public interface AntennaActionCallback extends AntennaActionListener {
}
