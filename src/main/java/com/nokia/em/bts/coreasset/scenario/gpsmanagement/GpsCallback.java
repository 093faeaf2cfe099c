package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Callback of the GPS scenario (the factory's name for {@link ScenarioListener}).
 */
public interface GpsCallback extends ScenarioListener {
}
