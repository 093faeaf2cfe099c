/*
 * Data set read: sends the DATA_SET command with no eNodeB (-1) and no wait (0), passing the
 * directory part as the request's location.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyCommandRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Reads a frequency data set (optionally the one under the given directory part).
 */
public class FrequencyDataSetScenario extends FrequencyCommandScenario {

    public FrequencyDataSetScenario(BtsConnection connection, FrequencyDataSetCallback callback, TargetType target) {
        // Without a directory part the location is null.
        this(connection, callback, target, null);
    }

    public FrequencyDataSetScenario(BtsConnection connection, FrequencyDataSetCallback callback, TargetType target,
            String dirPart) {
        super(connection, callback, target, FrequencyCommandRequest.DATA_SET, -1, dirPart, 0);
    }
}
