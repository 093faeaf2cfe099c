package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link HwUpdateScenario} outside the caller's thread.
 */
class HwUpdateTask extends WorkerThread {

    final HwUpdateScenario scenario;

    HwUpdateTask(HwUpdateScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.work();
    }
}
