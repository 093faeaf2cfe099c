package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.message.VswrDataNotification;

/**
 * Reports of a {@link VswrMonitoringScenario}. Codes: the BTS refusal code, 68 error reply, 28 unexpected reply,
 * 87 no reply, 85 snapshot active.
 */
public interface VswrMonitoringCallback {

    void started();

    void startFailed(int code);

    void dataReceived(VswrDataNotification data);

    void stopped();

    void stopFailed(int code);
}
