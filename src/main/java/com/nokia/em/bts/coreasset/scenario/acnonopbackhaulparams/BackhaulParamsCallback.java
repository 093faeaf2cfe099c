package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Callback of the backhaul parameter scenarios (the factory's name for {@link ScenarioReporter}).
 */
public interface BackhaulParamsCallback extends ScenarioReporter {
}
