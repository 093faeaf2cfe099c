package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Reads the end state of a connection test after its stop request.
 */
class MonitorThread extends WorkerThread {

    private final ConnectionScenario scenario;

    MonitorThread(ConnectionScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        scenario.receiveLoop();
        return null;
    }
}
