package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * Receives what the SFP data monitoring reports.
 */
public interface SfpDataMonitoringListener {

    void startFailed(int code);

    void started();

    void stopFailed(int code);

    void stopped();

    void dataReceived(SfpData data);
}
