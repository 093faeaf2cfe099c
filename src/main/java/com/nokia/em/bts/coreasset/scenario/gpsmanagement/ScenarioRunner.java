package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs a {@link GpsScenario} and deletes its scenario afterwards.
 */
class ScenarioRunner extends WorkerThread {

    private final GpsScenario scenario;

    ScenarioRunner(GpsScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
}
