package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a connection test when its time is up.
 */
class TimeoutTask implements ActionListener {

    private final ConnectionScenario scenario;

    TimeoutTask(ConnectionScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        scenario.execute();
    }
}
