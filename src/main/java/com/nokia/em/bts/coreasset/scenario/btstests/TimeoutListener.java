/*
 * Timer action bound to exactly one target. The constructor used decides whether the test or the
 * task is set, and the other stays null.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a BTS test or measurement task when its time is up.
 */
class TimeoutListener implements ActionListener {

    private final BtsTestScenario test;
    private final BtsScenarioTask task;

    TimeoutListener(BtsTestScenario test) {
        this.test = test;
        this.task = null;
    }

    TimeoutListener(BtsScenarioTask task) {
        this.test = null;
        this.task = task;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A null test means the task constructor was used, so task is set.
        if (test != null) {
            test.sendReport();
        } else {
            task.stopScenario();
        }
    }
}
