package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaRaeMessage;

/**
 * Request: read the antenna sets of a unit, or (with data) write one antenna set to it.
 */
public class AntennaRaeRequest extends UnitRequestMessage {

    private final AntennaRaeMessage data;

    public AntennaRaeRequest(int scenarioId, int unitId, AntennaRaeMessage data) {
        super(scenarioId, unitId);
        this.data = data;
    }

    /** The antenna set to write, or null for a read. */
    public AntennaRaeMessage getData() {
        return data;
    }
}
