package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Worker of a SoftwareFileUploadScenario that runs the upload. */
class RunTask extends WorkerThread {

	private final SoftwareFileUploadScenario scenario;

	RunTask(SoftwareFileUploadScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.run();
	}
}
