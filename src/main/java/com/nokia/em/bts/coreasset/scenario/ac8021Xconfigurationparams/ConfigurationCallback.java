package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/**
 * Callback of the 802.1X parameter scenarios, with the reports declared in {@link ScenarioController}.
 */
public interface ConfigurationCallback extends ScenarioController {
}
