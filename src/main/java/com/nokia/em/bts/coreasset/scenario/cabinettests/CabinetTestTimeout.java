package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait for the cabinet test results when the time is up.
 */
class CabinetTestTimeout implements ActionListener {

    private final CabinetTestTask task;

    CabinetTestTimeout(CabinetTestTask task) {
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        task.scenario.connection.interruptScenario(task.scenario.scenarioId);
    }
}
