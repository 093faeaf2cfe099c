package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs one action on the BTS: a scenario start request whose reply (34 = taken) ends it.
 */
public class BtsActionScenario implements Scenario {

    private final BtsConnection connection;
    private final BtsActionHandler handler;
    private final TargetType target;
    private boolean started;

    public BtsActionScenario(BtsConnection connection, BtsActionHandler handler, TargetType target) {
        this.connection = connection;
        this.handler = handler;
        this.target = target;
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
                if (CoreAssetFactory.isSnapshotActive()) {
                    handler.actionFailed(85);
                    return false;
                }
                scenarioId = connection.createScenario();
                connection.sendToBTS(new ScenarioStartMessage(scenarioId, handler.getActionName(),
                        handler.getDescription(), target));
                BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
                if (reply instanceof ScenarioReplyMessage) {
                    int code = ((ScenarioReplyMessage) reply).getCode();
                    if (code == 34) {
                        handler.actionCompleted();
                        return true;
                    }
                    handler.actionFailed(code);
                } else if (reply instanceof ErrorMessage) {
                    handler.actionFailed(68);
                } else {
                    handler.actionFailed(28);
                }
                return false;
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                synchronized (BtsActionScenario.this) {
                    started = false;
                }
            }
        }.start();
    }

    /** The action is a single request: nothing to stop. */
    @Override
    public boolean cancel() {
        return false;
    }
}
