/*
 * Recorded frequency read: sends the RECORD command without a wait (0 seconds). When no eNodeB or
 * file location is given, the short constructor sends -1 and null.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyCommandRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Reads the recorded frequency data (optionally of one eNodeB, from a file location).
 */
public class FrequencyRecordScenario extends FrequencyCommandScenario {

    public FrequencyRecordScenario(BtsConnection connection, FrequencyDataCallback callback, TargetType target) {
        this(connection, callback, target, -1, null);
    }

    public FrequencyRecordScenario(BtsConnection connection, FrequencyDataCallback callback, TargetType target,
            int enodebId, String fileLocation) {
        // The file location becomes the request's location parameter.
        super(connection, callback, target, FrequencyCommandRequest.RECORD, enodebId, fileLocation, 0);
    }
}
