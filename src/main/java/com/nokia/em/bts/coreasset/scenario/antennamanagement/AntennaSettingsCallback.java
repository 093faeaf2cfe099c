package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Callback of the antenna mode, configuration and tilt scenarios (the factory's name for {@link AntennaSettingsListener}).
 */
public interface AntennaSettingsCallback extends AntennaSettingsListener {
}
