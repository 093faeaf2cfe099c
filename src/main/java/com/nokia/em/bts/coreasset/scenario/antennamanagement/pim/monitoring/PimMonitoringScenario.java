package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.PimDataNotification;
import com.nokia.em.bts.coreasset.message.StartPimMonitoringRequest;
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
 * Pim monitoring: asks the BTS to start monitoring PIM of the given ids in the given direction, hands each PimDataNotification to the callback
 * until {@link #cancel()} asks the BTS to stop. Start and stop report {@code started()} / {@code stopped()},
 * or {@code startFailed(code)} / {@code stopFailed(code)}: the code of a refusing {@code ResultMessage}, 68 for an
 * error reply, 28 for a reply of another type, 87 for no reply, 85 while a snapshot is active (nothing sent).
 */
public class PimMonitoringScenario implements Scenario, ConnectionListener {

    private final BtsConnection connection;
    private final List<Integer> ids;
    private final int direction;
    private final PimMonitoringCallback callback;
    private final BtsMessage.TargetType target;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean running;

    public PimMonitoringScenario(BtsConnection connection, List<Integer> ids, int direction,
            PimMonitoringCallback callback, BtsMessage.TargetType target) {
        this.connection = connection;
        this.ids = ids;
        this.direction = direction;
        this.callback = callback;
        this.target = target;
    }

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
        scenarioId = connection.createScenario();
        connection.subscribeNotification(this);
        connection.sendToBTS(new StartPimMonitoringRequest(scenarioId, ids, direction, target));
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

    public void btsNotificationReceived(BtsMessage notification) {
        if (notification instanceof PimDataNotification) {
            callback.dataReceived((PimDataNotification) notification);
        }
    }
}
