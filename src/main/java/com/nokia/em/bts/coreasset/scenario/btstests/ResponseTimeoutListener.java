package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait for the reply to a measurement task's stop request.
 */
class ResponseTimeoutListener implements ActionListener {

    private final BtsScenarioTask task;

    ResponseTimeoutListener(BtsScenarioTask task) {
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        task.connection.interruptScenario(task.scenarioId);
    }
}
