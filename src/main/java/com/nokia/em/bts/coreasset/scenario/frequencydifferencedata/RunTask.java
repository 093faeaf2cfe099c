package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs the download of a {@link FrequencyDifferenceDataSnapshot}; after a successful download the
 * scenario is offered for snapshot saving.
 */
class RunTask extends WorkerThread {

    private final FrequencyDifferenceDataSnapshot scenario;

    RunTask(FrequencyDifferenceDataSnapshot scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        Boolean done = scenario.transferFrequencyData(true);
        if (done.booleanValue()) {
            scenario.register();
        }
        return done;
    }

    @Override
    protected void cleanup() {
        scenario.running = false;
    }
}
