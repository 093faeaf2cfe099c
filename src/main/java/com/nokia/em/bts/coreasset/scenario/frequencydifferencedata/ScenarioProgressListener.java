package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the progress and the records of a frequency difference data download.
 */
public interface ScenarioProgressListener {

    /** The BTS accepted the request; files are coming. */
    void startProgress();

    /**
     * The download ended without records: 0 unexpected reply, 1 no file, 2 timeout or cancelled,
     * 3 transfer failed, 5 refused or unreadable file, 6 BTS error, 7 refused (no data).
     */
    void reportStatus(int status);

    void recordsReceived(FrequencyDataRecord[] records);
}
