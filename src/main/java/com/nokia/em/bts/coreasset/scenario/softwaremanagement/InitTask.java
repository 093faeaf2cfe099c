package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Worker of a SoftwareFileUploadScenario that checks the scenario before any upload started (cancel). */
class InitTask extends WorkerThread {

	private final SoftwareFileUploadScenario scenario;

	InitTask(SoftwareFileUploadScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.verifyScenario();
	}
}
