/*
 * Runs the snapshot download and splits its outcomes over separate receivers. Records go to the
 * read handler, followed by the complete instruction; status codes go to the error instruction;
 * acceptance goes to the optional logging receiver. The constructors differ only in the extra
 * request information, which is null unless given, and in whether a logging receiver is passed.
 * All of them pass an empty string as the last argument.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Reads the frequency difference records of the BTS (the download of {@link FrequencyDifferenceDataSnapshot})
 * and hands them to the read handler, then tells the complete instruction; failures go to the error instruction.
 */
public class FrequencyDifferenceScenario extends FrequencyDifferenceDataSnapshot {

    public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceHandler read,
            FrequencyDifferenceHandler.CompleteInstruction done, FrequencyDifferenceHandler.ErrorInstruction error,
            FrequencyDifferenceHandler.Logging logging, TargetType target) {
        super(connection, null, new Listener(read, done, error, logging), target, null, "");
    }

    public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceHandler read,
            FrequencyDifferenceHandler.CompleteInstruction done, FrequencyDifferenceHandler.ErrorInstruction error,
            TargetType target) {
        this(connection, read, done, error, null, target);
    }

    /**
     * @param extraInfo additional information sent with the request
     */
    public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceHandler read,
            FrequencyDifferenceHandler.CompleteInstruction done, String extraInfo,
            FrequencyDifferenceHandler.ErrorInstruction error, TargetType target) {
        // This variant has no logging receiver, so startProgress does nothing.
        super(connection, null, new Listener(read, done, error, null), target, extraInfo, "");
    }

    private static class Listener implements ScenarioProgressListener {
        private final FrequencyDifferenceHandler read;
        private final FrequencyDifferenceHandler.CompleteInstruction done;
        private final FrequencyDifferenceHandler.ErrorInstruction error;
        private final FrequencyDifferenceHandler.Logging logging;

        Listener(FrequencyDifferenceHandler read, FrequencyDifferenceHandler.CompleteInstruction done,
                FrequencyDifferenceHandler.ErrorInstruction error, FrequencyDifferenceHandler.Logging logging) {
            this.read = read;
            this.done = done;
            this.error = error;
            this.logging = logging;
        }

        public void startProgress() {
            // Logging is optional, but the other three receivers are called without a null check
            // and must be set.
            if (logging != null) {
                logging.transferStarted();
            }
        }

        public void reportStatus(int status) {
            error.failed(status);
        }

        public void recordsReceived(FrequencyDataRecord[] records) {
            // Records are handed over before completed is told, so a complete instruction can rely
            // on them having been read.
            read.recordsRead(records);
            done.completed();
        }
    }
}
