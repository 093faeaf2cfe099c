package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Start and stop reports of a {@link MonitoringScenario}. Codes: the BTS refusal code, 68 error reply,
 * 28 unexpected reply, 87 no reply, 85 snapshot active.
 */
public interface MonitoringCallback {

    void started();

    void startFailed(int code);

    void stopped();

    void stopFailed(int code);
}
