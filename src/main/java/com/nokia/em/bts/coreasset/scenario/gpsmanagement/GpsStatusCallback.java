package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Callback of the GPS status scenario, with the reports declared in {@link ScenarioCallback}.
 */
public interface GpsStatusCallback extends ScenarioCallback {
}
