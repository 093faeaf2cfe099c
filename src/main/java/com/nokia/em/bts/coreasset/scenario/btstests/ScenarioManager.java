/*
 * Process-wide registry of scenario entries keyed by scenario id, reached through getInstance.
 * Every read and write of the map goes through the synchronized find, add and remove. register,
 * release and unregister only forward to add or remove.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the scenarios running on the BTS, by scenario id.
 */
public class ScenarioManager {

    public static boolean debugEnabled = false;
    public static boolean logEnabled = false;
    public static boolean verbose = false;

    private static final ScenarioManager INSTANCE = new ScenarioManager();

    /**
     * Insertion order is kept, so find returns the earliest added entry that matches.
     */
    private final Map<Integer, ScenarioEntry> entries = new LinkedHashMap<Integer, ScenarioEntry>();

    protected ScenarioManager() {
    }

    public static ScenarioManager getInstance() {
        return INSTANCE;
    }

    /**
     * Linear scan over all entries. Each stored entry needs a non-null name because equals is
     * called on it. A null name argument matches nothing, and no match gives null.
     */
    public synchronized ScenarioEntry find(int btsId, String name) {
        for (ScenarioEntry entry : entries.values()) {
            if (entry.getBtsId() == btsId && entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public synchronized void add(ScenarioEntry entry) {
        // A second entry with the same scenario id replaces the first one, and the replacement
        // keeps the first one's position in the iteration order.
        entries.put(Integer.valueOf(entry.getScenarioId()), entry);
    }

    public synchronized void remove(int scenarioId) {
        entries.remove(Integer.valueOf(scenarioId));
    }

    /**
     * The config goes straight into add, so BtsTestConfig has to be a ScenarioEntry and is keyed
     * by its scenario id.
     */
    public void register(BtsTestConfig config) {
        add(config);
    }

    public void release(int scenarioId) {
        remove(scenarioId);
    }

    public void unregister(int scenarioId) {
        remove(scenarioId);
    }
}
