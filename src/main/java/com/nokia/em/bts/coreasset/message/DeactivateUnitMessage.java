package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: deactivate one unit.
 */
public class DeactivateUnitMessage extends BtsMessage {

    private int unitId = -1;

    public DeactivateUnitMessage(int id, int unitId, TargetType target) {
        super(id, target);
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
