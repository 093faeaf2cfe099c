/*
 * Sets or clears one antenna's flag through SingleRequestScenario: on a worker thread the request
 * built from antenna id, flag and target is sent, and the single outcome goes to the callback
 * together with the antenna id.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaFlagRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Sets or clears the flag of an antenna; reports through stateWritten / stateFailed.
 */
public class AntennaFlagScenario extends SingleRequestScenario {

    private final FileResolver callback;
    private final int antennaId;
    private final boolean flag;
    private final TargetType target;

    public AntennaFlagScenario(BtsConnection connection, FileResolver callback, int antennaId, boolean flag,
            TargetType target) {
        super(connection);
        this.callback = callback;
        this.antennaId = antennaId;
        this.flag = flag;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // Never returns null, so the request is sent unless a snapshot is active or cancel came
        // first; a cancel before sending reports nothing.
        return new AntennaFlagRequest(scenarioId, antennaId, flag, target);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        callback.stateWritten(antennaId);
    }

    @Override
    protected void failed(int code) {
        // Receives the refusal code, 68, 28, 87 or 85 from the base class; the antenna id is
        // passed along so the report names the antenna.
        callback.stateFailed(code, antennaId);
    }
}
