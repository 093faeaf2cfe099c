package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: read the antenna sets of a unit, or (with data) write one antenna set to it.
 */
public class AntennaRaeRequest extends BtsMessage {

    private final int unitId;
    private final AntennaRaeMessage data;

    public AntennaRaeRequest(int scenarioId, int unitId, AntennaRaeMessage data) {
        super(scenarioId);
        this.unitId = unitId;
        this.data = data;
    }

    public int getUnitId() {
        return unitId;
    }

    /** The antenna set to write, or null for a read. */
    public AntennaRaeMessage getData() {
        return data;
    }
}
