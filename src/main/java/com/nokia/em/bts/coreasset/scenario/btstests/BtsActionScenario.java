/*
 * Runs an action named by a BtsActionHandler as one scenario start request and turns the outcome
 * into a call on that handler. replied maps the reply to a code, noReply maps a missing reply to
 * 28, and succeeded and failed forward to actionCompleted and actionFailed.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Runs one action on the BTS: a scenario start request whose reply (34 = taken) ends it.
 * No reply or another reply type is 28.
 */
public class BtsActionScenario extends SingleRequestScenario {

    private final BtsActionHandler handler;
    private final TargetType target;

    public BtsActionScenario(BtsConnection connection, BtsActionHandler handler, TargetType target) {
        super(connection);
        this.handler = handler;
        this.target = target;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new ScenarioStartMessage(scenarioId, handler.getActionName(), handler.getDescription(), target);
    }

    @Override
    protected void replied(BtsMessage reply) {
        // A reply that is not a ScenarioReplyMessage becomes 28, so an unexpected type fails the
        // same way as no reply. For example, a ScenarioReplyMessage with code 34 succeeds, and one
        // with code 12 ends in actionFailed(12).
        int code = reply instanceof ScenarioReplyMessage ? ((ScenarioReplyMessage) reply).getCode() : 28;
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
        handler.actionCompleted();
    }

    @Override
    protected void failed(int code) {
        handler.actionFailed(code);
    }

    /** The action is a single request: nothing to stop. */
    @Override
    public boolean cancel() {
        return false;
    }
}
