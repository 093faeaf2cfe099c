/*
 * Runs a NacsApplyScenario's execute on a worker thread; cleanup deletes that scenario's id from
 * the connection and clears started, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class NacsApplyScenarioTask extends WorkerThread {

	final NacsApplyScenario scenario;

	NacsApplyScenarioTask(NacsApplyScenario scenario) {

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
	 * Reads the scenario's package-private fields, so this class must stay in the same package.
	 */
	@Override
	protected void cleanup() {

		this.scenario.connection.deleteScenario(this.scenario.scenarioId);
		this.scenario.started = false;
	}
}
