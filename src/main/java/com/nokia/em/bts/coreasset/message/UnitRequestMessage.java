package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: remove a unit. Also the base of the requests that carry one unit id.
 */
public class UnitRequestMessage extends BtsMessage {

    private int unitId = -1;

    public UnitRequestMessage(int id, int unitId) {
        super(id);
        this.unitId = unitId;
    }

    protected UnitRequestMessage(int id, int unitId, TargetType target) {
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
