/*
 * Worker body that runs the scenario's execute and returns its result; it overrides no cleanup
 * step.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link HardwareStateScenario} outside the caller's thread.
 */
class HardwareStateScenarioTask extends WorkerThread {

    final HardwareStateScenario scenario;

    HardwareStateScenarioTask(HardwareStateScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.execute();
    }
}
