package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwStateScenario}.
 */
public interface HwStateListener {

    void stateReceived(String state);

    void valueReceived(String value);
}
