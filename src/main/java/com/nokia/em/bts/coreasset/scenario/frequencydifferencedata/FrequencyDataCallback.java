package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the records of a frequency record, report or batch read, or the code it failed with
 * (codes as {@link ScenarioProgressListener#reportStatus(int)}).
 */
public interface FrequencyDataCallback {

    void recordsReceived(FrequencyDataRecord[] records);

    void failed(int code);
}
