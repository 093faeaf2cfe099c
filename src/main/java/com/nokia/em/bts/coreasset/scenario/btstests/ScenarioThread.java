/*
 * Worker thread whose only work is the runner's test sequence, and whatever runTestSequence
 * returns becomes the thread's result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs the test sequence after the reset.
 */
class ScenarioThread extends WorkerThread {

    private final ScenarioRunner2 runner;

    ScenarioThread(ScenarioRunner2 runner) {
        this.runner = runner;
    }

    @Override
    protected Object execute() {
        return runner.runTestSequence();
    }
}
