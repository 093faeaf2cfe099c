package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import com.nokia.em.bts.coreasset.message.PimDataNotification;

/**
 * Reports of a {@link PimMonitoringScenario}. Codes: the BTS refusal code, 68 error reply, 28 unexpected reply,
 * 87 no reply, 85 snapshot active.
 */
public interface PimMonitoringCallback {

    void started();

    void startFailed(int code);

    void dataReceived(PimDataNotification data);

    void stopped();

    void stopFailed(int code);
}
