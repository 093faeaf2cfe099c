package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** No reply from the base station in time: counts the miss and ends the wait of the scenario. */
class ResponseTask implements ActionListener {

	private final TechLogFileScenario scenario;

	ResponseTask(TechLogFileScenario scenario) {
		this.scenario = scenario;
	}

	public void actionPerformed(ActionEvent e) {
		scenario.retryCount++;
		if (scenario.receiving) {
			scenario.connection.interruptScenario(scenario.scenarioId);
		}
	}
}
