package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Shared switch of the antenna mode and tilt scenarios.
 */
public class ScenarioFlags {

    /** Lets a handled reply continue into the following branches; false by default. */
    public static boolean alternateFlow;
}
