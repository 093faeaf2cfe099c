package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The running connection tests, kept apart from the other scenarios; it holds only BtsTestConfig entries.
 */
public class ScenarioCache extends ScenarioManager {

    private static final ScenarioCache INSTANCE = new ScenarioCache();

    public static ScenarioCache getInstance() {
        return INSTANCE;
    }

    @Override
    public BtsTestConfig find(int btsId, String name) {
        return (BtsTestConfig) super.find(btsId, name);
    }
}
