package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Callback of the antenna mode, configuration and tilt scenarios, with the reports declared in {@link AntennaSettingsListener}.
 */
public interface AntennaSettingsCallback extends AntennaSettingsListener {
}
