package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: have the BTS offer the files of a frequency data record, report, batch or data set.
 */
public class FrequencyCommandRequest extends BtsMessage {

    public static final int RECORD = 1;
    public static final int REPORT = 2;
    public static final int BATCH = 3;
    public static final int DATA_SET = 4;

    private final int command;
    private final int enodebId;
    private final String location;
    private final int waitForSeconds;

    /**
     * @param enodebId -1 for none
     * @param location file location or directory part, or null
     * @param waitForSeconds collecting time of a batch, 0 otherwise
     */
    public FrequencyCommandRequest(int scenarioId, TargetType target, int command, int enodebId, String location,
            int waitForSeconds) {
        super(scenarioId, target);
        this.command = command;
        this.enodebId = enodebId;
        this.location = location;
        this.waitForSeconds = waitForSeconds;
    }

    public int getCommand() {
        return command;
    }

    public int getEnodebId() {
        return enodebId;
    }

    public String getLocation() {
        return location;
    }

    public int getWaitForSeconds() {
        return waitForSeconds;
    }
}
