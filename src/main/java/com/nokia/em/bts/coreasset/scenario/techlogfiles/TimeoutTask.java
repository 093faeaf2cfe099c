package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A file receive has made no progress in time: reports the timeout (87). */
class TimeoutTask implements ActionListener {

	private final TechLogFileScenario scenario;

	TimeoutTask(TechLogFileScenario scenario) {
		this.scenario = scenario;
	}

	public void actionPerformed(ActionEvent e) {
		scenario.messageHandler.onError(87);
	}
}
