package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Callback of the GPS scenario, with the reports declared in {@link ScenarioListener}.
 */
public interface GpsCallback extends ScenarioListener {
}
