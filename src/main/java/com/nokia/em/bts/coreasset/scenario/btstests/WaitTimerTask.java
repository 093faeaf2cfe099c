package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait for a BTS test result when the wait time is up.
 */
class WaitTimerTask implements ActionListener {

    private final BtsTestScenario scenario;

    WaitTimerTask(BtsTestScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        synchronized (scenario.lock) {
            scenario.lock.notifyAll();
        }
    }
}
