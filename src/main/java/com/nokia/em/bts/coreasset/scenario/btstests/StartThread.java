package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Starts a connection test on the BTS and waits until it ends.
 */
class StartThread extends WorkerThread {

    private final ConnectionScenario scenario;

    StartThread(ConnectionScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.runScenario();
    }
}
