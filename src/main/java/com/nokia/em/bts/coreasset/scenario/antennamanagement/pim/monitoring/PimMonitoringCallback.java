package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import com.nokia.em.bts.coreasset.message.PimDataNotification;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.MonitoringCallback;

/**
 * Reports of a {@link PimMonitoringScenario}: its data, and the start and stop reports.
 */
public interface PimMonitoringCallback extends MonitoringCallback {

    void dataReceived(PimDataNotification data);
}
