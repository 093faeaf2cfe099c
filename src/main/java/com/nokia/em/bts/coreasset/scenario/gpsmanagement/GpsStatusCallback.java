package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Callback of the GPS status scenario (the factory's name for {@link ScenarioCallback}).
 */
public interface GpsStatusCallback extends ScenarioCallback {
}
