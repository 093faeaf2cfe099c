/*
 * Single-request hardware operation on one module. Success and failure are reported with the
 * module number, so one callback can follow several modules.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwModuleRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Runs the hardware request for one module and reports the result to the callback.
 */
public class HwModuleScenario extends SingleRequestScenario {

    private final HwModuleCallback callback;
    private final int moduleNumber;
    private final TargetType target;

    public HwModuleScenario(BtsConnection connection, HwModuleCallback callback, int moduleNumber, TargetType target) {
        super(connection);
        this.callback = callback;
        this.moduleNumber = moduleNumber;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // The request carries only the scenario id, the module number and the target.
        return new HwModuleRequest(scenarioId, moduleNumber, target);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        // The reply itself is not read; only reaching succeeded matters.
        callback.onSuccess(moduleNumber);
    }

    @Override
    protected void failed(int code) {
        // The failure code is passed on unchanged.
        callback.onError(moduleNumber, code);
    }
}
