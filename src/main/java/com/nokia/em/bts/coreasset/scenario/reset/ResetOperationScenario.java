package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetOperationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Resets the BTS with the given options: one request, then onSuccess() or onFailure(code)
 * (68 error reply, 28 no or unexpected reply, 85 snapshot mode).
 */
public class ResetOperationScenario implements Scenario {

    private final BtsConnection connection;
    private final ScenarioCallback listener;
    private final TargetType origin;
    private final boolean autoReset;
    private final boolean forceReset;
    private final boolean requestReport;
    private final boolean suppressError;
    private final int messageType;
    private boolean started;

    public ResetOperationScenario(BtsConnection connection, ScenarioCallback listener, TargetType origin,
            boolean autoReset, boolean forceReset, boolean requestReport, boolean suppressError, int messageType) {
        this.connection = connection;
        this.listener = listener;
        this.origin = origin;
        this.autoReset = autoReset;
        this.forceReset = forceReset;
        this.requestReport = requestReport;
        this.suppressError = suppressError;
        this.messageType = messageType;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        new WorkerThread() {
            private int scenarioId;

            @Override
            protected Object execute() {
                if (CoreAssetFactory.isSnapshotMode()) {
                    listener.onFailure(85);
                    return false;
                }
                scenarioId = connection.createScenario();
                connection.sendToBTS(new ResetOperationRequest(scenarioId, autoReset, forceReset, requestReport,
                        suppressError, messageType, origin));
                BtsMessage reply = connection.receiveFromBTS(scenarioId, 480000L);
                if (reply instanceof ResultMessage) {
                    ResultMessage result = (ResultMessage) reply;
                    if (result.isSuccess()) {
                        listener.onSuccess();
                        return true;
                    }
                    listener.onFailure(result.getResultCode());
                } else if (reply instanceof ErrorMessage) {
                    listener.onFailure(68);
                } else {
                    listener.onFailure(28);
                }
                return false;
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                synchronized (ResetOperationScenario.this) {
                    started = false;
                }
            }
        }.start();
    }

    /** A reset once sent cannot be taken back. */
    @Override
    public boolean cancel() {
        return false;
    }
}
