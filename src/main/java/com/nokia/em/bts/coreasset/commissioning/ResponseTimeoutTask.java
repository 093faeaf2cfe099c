package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait of a FileTransferCommissionTask for the parse result: the pending receive returns null.
 */
class ResponseTimeoutTask implements ActionListener {

	private final FileTransferCommissionTask task;
	private final int scenarioId;

	ResponseTimeoutTask(FileTransferCommissionTask task, int scenarioId) {
		this.task = task;
		this.scenarioId = scenarioId;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.manager.connection.interruptScenario(scenarioId);
	}
}
