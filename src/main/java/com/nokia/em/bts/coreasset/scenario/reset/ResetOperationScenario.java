/*
 * Differs from ResetScenario only in how the request is built. createMessage packs the four option
 * flags, the message type and the inherited origin into a ResetOperationRequest; sending, waiting
 * and reporting stay in ResetScenario.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ResetOperationRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * A reset with options: the reset request carries them, the rest is the plain reset.
 */
public class ResetOperationScenario extends ResetScenario {

    private final boolean autoReset;
    private final boolean forceReset;
    private final boolean requestReport;
    private final boolean suppressError;
    /**
     * Passed through to the request unchanged; no range is checked here.
     */
    private final int messageType;

    public ResetOperationScenario(BtsConnection connection, ScenarioCallback listener, TargetType origin,
            boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, int messageType) {
        super(connection, listener, origin);
        this.autoReset = autoReset;
        this.forceReset = forceReset;
        this.requestReport = requestReport;
        this.suppressError = suppressError;
        this.messageType = messageType;
    }

    @Override
    protected BtsMessage createMessage(int scenarioId) {
        // origin comes from the superclass, which received it in the constructor, so the request
        // goes to the target given at construction.
        return new ResetOperationRequest(scenarioId, autoReset, forceReset, requestReport, suppressError,
                messageType, origin);
    }
}
