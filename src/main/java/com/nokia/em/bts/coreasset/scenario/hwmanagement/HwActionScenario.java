/*
 * Single-request hardware action: the request names the action, cabinet, slot and target. The
 * outcome is reported back together with the item and action, so one callback can serve several
 * items.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwActionRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Runs a hardware action on the unit in a cabinet slot and reports the result to the callback.
 */
public class HwActionScenario extends SingleRequestScenario {

    /**
     * Not sent to the BTS; it is only handed back to the callback.
     */
    private final HwActionHandler item;
    private final HwActionHandler.ActionType actionType;
    private final int cabinetId;
    private final int slotNumber;
    private final HwActionHandler.Callback callback;
    private final TargetType target;

    public HwActionScenario(BtsConnection connection, HwActionHandler item, HwActionHandler.ActionType actionType,
            int cabinetId, int slotNumber, HwActionHandler.Callback callback, TargetType target) {
        super(connection);
        this.item = item;
        this.actionType = actionType;
        this.cabinetId = cabinetId;
        this.slotNumber = slotNumber;
        this.callback = callback;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new HwActionRequest(scenarioId, actionType, cabinetId, slotNumber, target);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        // The reply's content is not read here; reaching succeeded is the success.
        callback.onSuccess(item, actionType);
    }

    @Override
    protected void failed(int code) {
        // The code comes from the base class unchanged.
        callback.onError(item, actionType, code);
    }
}
