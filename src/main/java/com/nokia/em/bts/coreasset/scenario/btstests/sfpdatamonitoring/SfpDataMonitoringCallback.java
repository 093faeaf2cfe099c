package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * The caller's callback for the SFP data monitoring.
 */
public interface SfpDataMonitoringCallback extends SfpDataMonitoringListener {
}
