package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Interrupts the runner's scenario when it expires (or when the controller is cancelled). */
class RunnerTimeoutListener implements ActionListener {

	private final ScenarioRunner runner;
	private final int scenarioId;

	RunnerTimeoutListener(ScenarioRunner runner, int scenarioId) {
		this.runner = runner;
		this.scenarioId = scenarioId;
		runner.controller.timeoutListener = this;
	}

	public void actionPerformed(ActionEvent e) {
		runner.controller.connection.interruptScenario(scenarioId);
	}
}
