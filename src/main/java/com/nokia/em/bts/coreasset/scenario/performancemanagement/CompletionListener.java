package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/** Told when performance files arrive for a base station without a running performance scenario. */
public interface CompletionListener {

	void sessionNotAvailable();
}
