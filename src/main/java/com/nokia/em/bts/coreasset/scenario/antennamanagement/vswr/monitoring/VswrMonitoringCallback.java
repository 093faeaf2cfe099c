package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.message.VswrDataNotification;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.MonitoringCallback;

/**
 * Reports of a {@link VswrMonitoringScenario}: its data, and the start and stop reports.
 */
public interface VswrMonitoringCallback extends MonitoringCallback {

    void dataReceived(VswrDataNotification data);
}
