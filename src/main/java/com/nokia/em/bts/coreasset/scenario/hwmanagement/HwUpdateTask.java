package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link HwUpdateScenario} outside the caller's thread.
 */
class HwUpdateTask extends WorkerThread {

    final HwUpdateScenario outer;

    HwUpdateTask(HwUpdateScenario outer) {
        this.outer = outer;
    }

    @Override
    protected Object execute() {
        return outer.work();
    }
}
