package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link HardwareCommandScenario} outside the caller's thread and frees it for the next start.
 */
class HardwareCommandScenarioTask extends WorkerThread {

    final HardwareCommandScenario outer;

    HardwareCommandScenarioTask(HardwareCommandScenario outer) {
        this.outer = outer;
    }

    @Override
    protected Object execute() {
        return outer.execute();
    }

    @Override
    protected void cleanup() {
        outer.started = false;
    }
}
