package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link HardwareCommandScenario} outside the caller's thread and frees it for the next start.
 */
class HardwareCommandScenarioTask extends WorkerThread {

    final HardwareCommandScenario scenario;

    HardwareCommandScenarioTask(HardwareCommandScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.started = false;
    }
}
