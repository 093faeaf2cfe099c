package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Applies a configuration on the BTS and reports through reportScenarioStatus(name, btsId, code):
 * 1 applied, the BTS code when refused, 68 error reply, 28 no or unexpected reply, 85 snapshot active.
 */
public class BtsConfigScenario extends SingleRequestScenario {

    private final BtsController controller;
    private final BtsConfigInstruction instruction;
    private final TargetType target;

    public BtsConfigScenario(BtsConnection connection, BtsController controller, BtsConfigInstruction instruction,
            TargetType target) {
        super(connection);
        this.controller = controller;
        this.instruction = instruction;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new ScenarioStartMessage(scenarioId, instruction.getName(), instruction.getDescription(), target);
    }

    @Override
    protected BtsMessage receive(int scenarioId) {
        return connection.receiveFromBTS(scenarioId, 200000L);
    }

    @Override
    protected void replied(BtsMessage reply) {
        int code = reply instanceof ScenarioReplyMessage ? ((ScenarioReplyMessage) reply).getStatus() : 28;
        if (code == 34) {
            succeeded(reply);
        } else {
            failed(code);
        }
    }

    @Override
    protected void noReply() {
        failed(28);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        controller.reportScenarioStatus(instruction.getName(), instruction.getBtsId(), 1);
    }

    @Override
    protected void failed(int code) {
        controller.reportScenarioStatus(instruction.getName(), instruction.getBtsId(), code);
    }

    /** The configuration is a single request: nothing to stop. */
    @Override
    public boolean cancel() {
        return false;
    }
}
