package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;

/**
 * A running scenario that can be told to stop.
 */
public interface ScenarioControl extends Scenario {

    default void terminate() {
        cancel();
    }
}
