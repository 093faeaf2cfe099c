package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.HashMap;
import java.util.Map;

/**
 * The scenarios waiting for an end state from the BTS, by scenario id; an end state (34 or 39) removes the entry.
 */
public class ListenerRegistry {

    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private final Map<Integer, ScenarioControl> controls = new HashMap<Integer, ScenarioControl>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ScenarioControl control, int scenarioId) {
        controls.put(Integer.valueOf(scenarioId), control);
    }

    public synchronized void notifyStatus(int scenarioId, int state) {
        if (state == 34 || state == 39) {
            controls.remove(Integer.valueOf(scenarioId));
        }
    }

    public void notifyResult(int scenarioId, int result) {
        notifyStatus(scenarioId, result);
    }
}
