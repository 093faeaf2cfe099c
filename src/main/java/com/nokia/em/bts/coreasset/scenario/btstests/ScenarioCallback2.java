/*
 * Callback that receives a scenario's start or failure code, a fetched file and per-BTS test,
 * measurement and level reports. Each per-BTS report kind that has a missing variant gets only the
 * BTS id when the BTS gave no data.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the file of a file transfer and the results of a BTS measurement task.
 */
public interface ScenarioCallback2 {

    void scenarioStarted();

    void scenarioFailed(int code);

    void fileReceived(File file);

    void resultMissing(int btsId);

    void resultReceived(int btsId, int index, float status, float sent, boolean received, long minimum, long maximum,
            long average, long errors, long lost);

    void measurementMissing(int btsId);

    void measurementReceived(int btsId, float status, boolean transmitLevel, float receiveLevel, long minimum,
            long maximum, int uplinkQuality, int downlinkQuality);

    /**
     * The measurement id arrives as text and comes before the BTS id, unlike the other per-BTS
     * reports.
     */
    void reportReceived(String measurementId, int btsId, float level, long minLevel, long maxLevel, long meanLevel,
            long deviation);

    void extendedReportReceived(String measurementId, int btsId, float mainLevel, float diversityLevel,
            long mainMinLevel, long diversityMinLevel, long mainMaxLevel, long diversityMaxLevel);
}
