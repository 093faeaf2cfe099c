package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the records of a frequency difference read; the nested instructions receive its end.
 */
public interface FrequencyDifferenceHandler {

    void recordsRead(FrequencyDataRecord[] records);

    /** Told after the records were handed over. */
    interface CompleteInstruction {
        void completed();
    }

    /** Told when the read ended without records (codes as {@link ScenarioProgressListener#reportStatus(int)}). */
    interface ErrorInstruction {
        void failed(int code);
    }

    /** Told when the BTS has accepted the read. */
    interface Logging {
        void transferStarted();
    }
}
