package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Flow switch read by {@link HwManagementScenario}; stays false.
 */
final class FlowState {

    static boolean toggled = false;

    private FlowState() {
    }
}
