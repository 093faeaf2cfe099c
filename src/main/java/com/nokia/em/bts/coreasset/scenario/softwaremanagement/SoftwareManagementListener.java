package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/** The factory's name for the listener of a SoftwareManagementScenario. */
public interface SoftwareManagementListener extends ScenarioListener {
}
