package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A named test with its number (scenario id or priority) and an enabled flag.
 */
public class BtsTestConfig extends ScenarioEntry {

    public BtsTestConfig(String name, int content, boolean enabled) {
        this(name, content, enabled, 0);
    }

    public BtsTestConfig(String name, int content, boolean enabled, int btsId) {
        super(name, content, enabled, btsId);
    }

    public int getContent() {
        return getScenarioId();
    }
}
