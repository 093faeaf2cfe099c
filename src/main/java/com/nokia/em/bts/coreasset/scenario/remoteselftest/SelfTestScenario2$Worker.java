package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Worker of a SelfTestScenario2. */
class SelfTestScenario2$Worker extends WorkerThread {

	private final SelfTestScenario2 scenario;

	SelfTestScenario2$Worker(SelfTestScenario2 scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.getScenarioId());
		scenario.started = false;
	}
}
