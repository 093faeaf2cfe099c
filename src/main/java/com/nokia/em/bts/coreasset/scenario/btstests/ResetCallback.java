package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's callback for the reset scenarios.
 */
public interface ResetCallback extends ScenarioCallback {
}
