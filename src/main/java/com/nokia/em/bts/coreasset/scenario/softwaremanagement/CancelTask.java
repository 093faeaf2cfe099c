package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Worker of a SoftwareFileUploadScenario that cancels an upload already requested. */
class CancelTask extends WorkerThread {

	private final SoftwareFileUploadScenario scenario;

	CancelTask(SoftwareFileUploadScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.awaitScenarioReady();
	}
}
