package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaFlagRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Sets or clears the flag of an antenna; reports through stateWritten / stateFailed.
 */
public class AntennaFlagScenario implements Scenario {

    private final BtsConnection connection;
    private final FileResolver callback;
    private final int antennaId;
    private final boolean flag;
    private final TargetType target;
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean interrupted;

    public AntennaFlagScenario(BtsConnection connection, FileResolver callback, int antennaId, boolean flag,
            TargetType target) {
        this.connection = connection;
        this.callback = callback;
        this.antennaId = antennaId;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        interrupted = false;
        new WorkerThread() {
            @Override
            protected Object execute() {
                runScenario();
                return null;
            }

            @Override
            protected void cleanup() {
                started = false;
            }
        }.start();
    }

    @Override
    public synchronized boolean cancel() {
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    private void runScenario() {
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.stateFailed(85, antennaId);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new AntennaFlagRequest(scenarioId, antennaId, flag, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                callback.stateWritten(antennaId);
            } else {
                callback.stateFailed(result.getErrorCode(), antennaId);
            }
        } else if (reply instanceof ErrorMessage) {
            callback.stateFailed(68, antennaId);
        } else if (reply == null) {
            if (!interrupted) {
                callback.stateFailed(87, antennaId);
            }
        } else {
            callback.stateFailed(28, antennaId);
        }
    }
}
