package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A scenario running on the BTS: its name, scenario id and the BTS it runs on.
 */
public class ScenarioEntry {

    private final String name;
    private final int scenarioId;
    private final int btsId;

    public ScenarioEntry(String name, int scenarioId, boolean enabled, int btsId) {
        this.name = name;
        this.scenarioId = scenarioId;
        this.btsId = btsId;
    }

    public String getName() {
        return name;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public int getBtsId() {
        return btsId;
    }
}
