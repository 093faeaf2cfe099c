/*
 * Runs a NacsConfigScenario's execute on a worker thread; its cleanup deletes the scenario id from
 * the connection and clears running, so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ConfigScenarioTask extends WorkerThread {

	final NacsConfigScenario scenario;

	ConfigScenarioTask(NacsConfigScenario scenario) {

		this.scenario = scenario;
	}

	@Override
	protected Object execute() {

		// -------- Threaded code start --------

		scenario.execute();

		// -------- Threaded code end --------

		return true;
	}

	
	/**
	 * Uses the scenario's package-private connection, scenarioId and running fields, so this class
	 * must stay in the same package.
	 */
	@Override
	protected void cleanup() {

		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}
}
