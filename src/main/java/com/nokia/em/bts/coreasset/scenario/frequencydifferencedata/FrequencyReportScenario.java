/*
 * Report read: sends the REPORT command with no eNodeB (-1), no location (null) and no wait (0),
 * forwarding records or failure codes to the callback.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FrequencyCommandRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Reads the frequency data report.
 */
public class FrequencyReportScenario extends FrequencyCommandScenario {

    public FrequencyReportScenario(BtsConnection connection, FrequencyDataCallback callback, TargetType target) {
        super(connection, callback, target, FrequencyCommandRequest.REPORT, -1, null, 0);
    }
}
