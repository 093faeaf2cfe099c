package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Callback of the backhaul parameter scenarios, with the reports declared in {@link ScenarioReporter}.
 */
public interface BackhaulParamsCallback extends ScenarioReporter {
}
