/*
 * Worker-thread body that runs its scenario with the scenario's own receive timeout and returns
 * that run's result as the worker's result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Worker of a FileTransferScenario. */
class ScenarioStarter extends WorkerThread {

	private final FileTransferScenario scenario;

	ScenarioStarter(FileTransferScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute(scenario.receiveTimeout);
	}
}
