package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StopRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Monitoring: asks the BTS to start (the request of {@link #createStartRequest(int)}), gets the BTS notifications
 * through {@link #btsNotificationReceived(BtsMessage)} until {@link #cancel()} asks the BTS to stop. Start and stop
 * report {@code started()} / {@code stopped()}, or {@code startFailed(code)} / {@code stopFailed(code)}: the code
 * of a refusing {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). A cancel before the start request is sent keeps it from being sent
 * and reports {@code stopped()}.
 */
public abstract class MonitoringScenario implements Scenario, ConnectionListener {

    private final BtsConnection connection;
    private final MonitoringCallback callback;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean running;
    private boolean startSent;
    private boolean cancelled;

    protected MonitoringScenario(BtsConnection connection, MonitoringCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    protected abstract BtsMessage createStartRequest(int scenarioId);

    @Override
    public synchronized void start() {
        if (running) {
            throw new IllegalStateException();
        }
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.startFailed(85);
            return;
        }
        running = true;
        startSent = false;
        cancelled = false;
        new WorkerThread() {
            @Override
            protected Object execute() {
                startMonitoring();
                return null;
            }
        }.start();
    }

    @Override
    public synchronized boolean cancel() {
        if (!running) {
            return false;
        }
        if (!startSent) {
            cancelled = true;
            return true;
        }
        new WorkerThread() {
            @Override
            protected Object execute() {
                stopMonitoring();
                return null;
            }
        }.start();
        return true;
    }

    private void startMonitoring() {
        boolean sent;
        synchronized (this) {
            sent = !cancelled;
            startSent = sent;
            running = sent;
            if (sent) {
                scenarioId = connection.createScenario();
                connection.subscribeNotification(this);
                connection.sendToBTS(createStartRequest(scenarioId));
            }
        }
        if (!sent) {
            callback.stopped();
            return;
        }
        int code = replyCode(connection.receiveFromBTS(scenarioId, 60000L));
        if (code == 0) {
            callback.started();
            return;
        }
        end();
        callback.startFailed(code);
    }

    private void stopMonitoring() {
        connection.clearPreviousResponse(scenarioId);
        connection.sendToBTS(new StopRequestMessage(scenarioId));
        int code = replyCode(connection.receiveFromBTS(scenarioId, 60000L));
        end();
        if (code == 0) {
            callback.stopped();
        } else {
            callback.stopFailed(code);
        }
    }

    /** @return 0 for an accepting ResultMessage, else the failure code. */
    private int replyCode(BtsMessage reply) {
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            return result.isSuccess() ? 0 : result.getErrorCode();
        }
        if (reply instanceof ErrorMessage) {
            return 68;
        }
        logger.error(reply);
        return reply == null ? 87 : 28;
    }

    private void end() {
        connection.unsubscribeNotification(this);
        connection.deleteScenario(scenarioId);
        running = false;
    }
}
