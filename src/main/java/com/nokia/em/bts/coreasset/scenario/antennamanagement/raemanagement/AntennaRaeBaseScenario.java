package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaRaeRequest;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Collections;
import java.util.List;

/**
 * Reads the antenna sets of a unit: sends the request(s), each of which the BTS acknowledges,
 * then hands the antenna sets of the following reply to the listener.
 */
public class AntennaRaeBaseScenario implements Scenario {

    final BtsConnection connection;
    final int unitId;
    private final AntennaRaeBaseCallback callback;
    private final AntennaRaeListener listener;
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean interrupted;

    public AntennaRaeBaseScenario(BtsConnection connection, AntennaRaeBaseCallback callback, int unitId,
            AntennaRaeListener listener) {
        this.connection = connection;
        this.callback = callback;
        this.unitId = unitId;
        this.listener = listener;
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

    /** The requests sent one after another; by default one read request. */
    protected List<BtsMessage> createRequests(int id) {
        return Collections.<BtsMessage>singletonList(new AntennaRaeRequest(id, unitId, null));
    }

    /** Called when every request has been acknowledged. */
    protected void acknowledged() {
    }

    void runScenario() {
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.onError(85);
            return;
        }
        scenarioId = connection.createScenario();
        try {
            exchange();
        } finally {
            connection.deleteScenario(scenarioId);
        }
    }

    private void exchange() {
        for (BtsMessage request : createRequests(scenarioId)) {
            connection.sendToBTS(request);
            BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
            if (!(reply instanceof ResultMessage) || !((ResultMessage) reply).isSuccess()) {
                fail(reply);
                return;
            }
        }
        acknowledged();
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof AntennaSetMessage) {
            listener.antennaSetsReceived(unitId, ((AntennaSetMessage) reply).getAntennaSetsByIndex());
            callback.onSuccess();
        } else {
            fail(reply);
        }
    }

    private void fail(BtsMessage reply) {
        if (reply instanceof ResultMessage) {
            callback.onError(((ResultMessage) reply).getErrorCode());
        } else if (reply instanceof ErrorMessage) {
            callback.onError(68);
        } else if (reply == null) {
            if (!interrupted) {
                callback.onError(87);
            }
        } else {
            callback.onError(28);
        }
    }
}
