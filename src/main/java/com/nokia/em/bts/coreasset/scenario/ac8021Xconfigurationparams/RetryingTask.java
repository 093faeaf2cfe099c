package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link RetryingConfigurationScenario} and deletes its scenario afterwards.
 */
class RetryingTask extends WorkerThread {

    private final RetryingConfigurationScenario scenario;

    RetryingTask(RetryingConfigurationScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        scenario.execute();
        return true;
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
}
