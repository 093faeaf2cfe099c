/*
 * Each result names the cell and object it concerns, followed by a status, an acceptance or a
 * version-negotiation need.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the results of {@link HwConfigScenario}.
 */
public interface HwConfigurator {

    void reportStatus(int cellId, String objectName, int status);

    void requestAccepted(int cellId, String objectName);

    void versionNegotiationRequired(int cellId, String objectName);
}
