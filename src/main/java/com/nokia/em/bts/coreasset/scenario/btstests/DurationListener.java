package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a measurement task when its duration is over.
 */
class DurationListener implements ActionListener {

    private final BtsScenarioTask task;

    DurationListener(BtsScenarioTask task) {
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        task.stopScenario();
    }
}
