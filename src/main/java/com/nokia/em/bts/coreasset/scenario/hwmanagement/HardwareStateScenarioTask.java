package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link HardwareStateScenario} outside the caller's thread.
 */
class HardwareStateScenarioTask extends WorkerThread {

    final HardwareStateScenario outer;

    HardwareStateScenarioTask(HardwareStateScenario outer) {
        this.outer = outer;
    }

    @Override
    protected Object execute() {
        return outer.execute();
    }
}
