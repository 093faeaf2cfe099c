package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link ConfigurationScenario} and deletes its scenario afterwards.
 */
class ConfigurationTask extends WorkerThread {

    private final ConfigurationScenario scenario;

    ConfigurationTask(ConfigurationScenario scenario) {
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
