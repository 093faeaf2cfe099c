/*
 * Names a hardware action type and the cabinet id and slot number it acts on. All three are final
 * fields with getters, so a request cannot change after it is built. The TargetType goes to
 * BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run a hardware action on the unit in a cabinet slot.
 */
public class HwActionRequest extends BtsMessage {

    private final HwActionHandler.ActionType actionType;
    private final int cabinetId;
    private final int slotNumber;

    public HwActionRequest(int id, HwActionHandler.ActionType actionType, int cabinetId, int slotNumber, TargetType type) {
        super(id, type);
        this.actionType = actionType;
        this.cabinetId = cabinetId;
        this.slotNumber = slotNumber;
    }

    public HwActionHandler.ActionType getActionType() {
        return actionType;
    }

    public int getCabinetId() {
        return cabinetId;
    }

    public int getSlotNumber() {
        return slotNumber;
    }
}
