package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyCommandRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Reads a batch of frequency data the BTS collects for the given number of seconds
 * (optionally of one eNodeB, from a file location).
 */
public class FrequencyBatchScenario extends FrequencyCommandScenario {

    public FrequencyBatchScenario(BtsConnection connection, FrequencyDataCallback callback, int waitForSeconds,
            TargetType target) {
        this(connection, callback, waitForSeconds, target, -1, null);
    }

    public FrequencyBatchScenario(BtsConnection connection, FrequencyDataCallback callback, int waitForSeconds,
            TargetType target, int enodebId, String fileLocation) {
        super(connection, callback, target, FrequencyCommandRequest.BATCH, enodebId, fileLocation, waitForSeconds);
    }
}
