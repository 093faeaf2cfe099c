package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: read the antenna (RAE) data of a unit.
 */
public class AntennaRequestMessage extends BtsMessage {

    private int unitId = -1;

    public AntennaRequestMessage(int id, int unitId) {
        super(id);
        this.unitId = unitId;
    }

    public int getUnitId() {
        return unitId;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(unitId);
        return sb.toString();
    }
}
