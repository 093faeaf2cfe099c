package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the results of the antenna mode and tilt scenarios.
 */
public interface AntennaSettingsListener {

    void onModeChanged();

    void onModeStatus(int code);

    void onTiltChanged();

    void onTiltStatus(int code);
}
