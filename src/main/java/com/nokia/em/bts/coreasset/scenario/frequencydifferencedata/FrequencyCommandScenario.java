/*
 * Adapts the snapshot download to one command-driven frequency read: the request carries a command
 * code and its parameters, and the nested listener forwards outcomes to a FrequencyDataCallback.
 * Subclasses choose the command. They pass -1 and null when no eNodeB or location is given, and 0
 * seconds except for the batch read.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyCommandRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Frequency data read started by a {@link FrequencyCommandRequest}; the files the BTS offers are
 * downloaded and parsed as by {@link FrequencyDifferenceDataSnapshot}, the records go to the callback.
 */
class FrequencyCommandScenario extends FrequencyDifferenceDataSnapshot {

    private final int command;
    private final int enodebId;
    private final String location;
    private final int waitForSeconds;

    FrequencyCommandScenario(BtsConnection connection, FrequencyDataCallback callback, TargetType target, int command,
            int enodebId, String location, int waitForSeconds) {
        super(connection, null, new Listener(callback), target);
        this.command = command;
        this.enodebId = enodebId;
        this.location = location;
        this.waitForSeconds = waitForSeconds;
    }

    @Override
    BtsMessage createRequest(int id) {
        // Called with the request id; the node type comes from the inherited getNodeType, and the
        // rest comes from the constructor.
        return new FrequencyCommandRequest(id, getNodeType(), command, enodebId, location, waitForSeconds);
    }

    private static class Listener implements ScenarioProgressListener {
        private final FrequencyDataCallback callback;

        Listener(FrequencyDataCallback callback) {
            this.callback = callback;
        }

        /**
         * Acceptance by the BTS is not reported, since the callback has no such event.
         */
        public void startProgress() {
        }

        public void reportStatus(int status) {
            callback.failed(status);
        }

        public void recordsReceived(FrequencyDataRecord[] records) {
            callback.recordsReceived(records);
        }
    }
}
