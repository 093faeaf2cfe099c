/*
 * Activation and deactivation each report success with the unit id, or failure with the unit id
 * and a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of {@link HwUnitScenario}.
 */
public interface HwUnitListener {

    void activated(int unitId);

    void activationFailed(int unitId, int code);

    void deactivated(int unitId);

    void deactivationFailed(int unitId, int code);
}
