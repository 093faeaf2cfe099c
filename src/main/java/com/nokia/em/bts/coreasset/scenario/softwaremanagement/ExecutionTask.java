/*
 * Runs a SoftwareManagementScenario's execute() on a WorkerThread. cleanup() deletes the scenario
 * id from the connection and clears the scenario's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Worker of a SoftwareManagementScenario. */
class ExecutionTask extends WorkerThread {

	private final SoftwareManagementScenario scenario;

	ExecutionTask(SoftwareManagementScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}
}
