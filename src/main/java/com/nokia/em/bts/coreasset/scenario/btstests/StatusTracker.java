/*
 * Process-wide record of the scenario state, the testing state, the test level, scenario XML
 * entries and one XML config entry. Every method is synchronized, so values written by scenario
 * threads are seen whole by the snapshot writer. getScenarios hands out a copy, so readers can
 * iterate while entries are still being added.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioXmlEntry;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of the BTS initialization, reset and test run, written to the snapshot report.
 */
public class StatusTracker {

    private static final StatusTracker INSTANCE = new StatusTracker();

    private ScenarioConfig.ScenarioState state = ScenarioConfig.ScenarioState.NOT_STARTED;
    /**
     * Stays null until a TestingState is first set.
     */
    private ScenarioConfig.TestingState testingState;
    /**
     * Empty until setTestLevel is called.
     */
    private String testLevel = "";
    private final List<ScenarioXmlEntry> scenarios = new ArrayList<ScenarioXmlEntry>();
    /**
     * Holds only the latest config entry, and stays null until addConfigEntry is called.
     */
    private XmlConfigEntry xmlConfig;
    private int counter;

    public static StatusTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(ScenarioConfig.ScenarioState state) {
        this.state = state;
        // Every call with RESETTING_STARTED counts, repeated ones included. Two such calls in a
        // row leave the counter at 2, and other states leave it unchanged.
        if (state == ScenarioConfig.ScenarioState.RESETTING_STARTED) {
            counter++;
        }
    }

    /**
     * This overload is chosen by the enum type and writes only testingState. It leaves the
     * scenario state and the counter alone.
     */
    public synchronized void setState(ScenarioConfig.TestingState testingState) {
        this.testingState = testingState;
    }

    public synchronized ScenarioConfig.ScenarioState getState() {
        return state;
    }

    public synchronized void setTestLevel(String testLevel) {
        this.testLevel = testLevel;
    }

    /** The test level set on the BTS. */
    public synchronized String getStatusText() {
        return testLevel;
    }

    /** Number of resets started. */
    public synchronized int getCounter() {
        return counter;
    }

    public synchronized void addXmlEntry(ScenarioXmlEntry entry) {
        scenarios.add(entry);
    }

    public synchronized Iterable<ScenarioXmlEntry> getScenarios() {
        return new ArrayList<ScenarioXmlEntry>(scenarios);
    }

    public synchronized void addConfigEntry(XmlConfigEntry entry) {
        // Replaces any earlier entry rather than adding another.
        xmlConfig = entry;
    }

    public synchronized XmlConfigEntry getXmlConfig() {
        return xmlConfig;
    }
}
