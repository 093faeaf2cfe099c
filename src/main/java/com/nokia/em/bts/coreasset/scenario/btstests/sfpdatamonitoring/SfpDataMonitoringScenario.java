/*
 * Runs one SFP data monitoring session over a BtsConnection: start() checks the state and hands
 * setup to a StartThread, which creates a scenario, subscribes to notifications, sends the start
 * request and waits for the reply, while cancel() hands the stop request and its cleanup to a
 * StopThread. Each SfpDataNotification is turned into SfpData and passed to the listener, which
 * also receives every success or failure code. The running flag is shared between the caller and
 * the worker threads through synchronized accessors, and the static stopRequested flag, read on
 * entry to several methods, decides whether failure branches return early or fall through.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StartSfpDataMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopSfpDataMonitoringRequest;
import com.nokia.em.bts.coreasset.message.SfpDataNotification;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Scenario that asks the BTS to start SFP data monitoring, forwards the received SFP data notifications to the
 * listener and stops the monitoring on request.
 */
public class SfpDataMonitoringScenario implements Scenario, ConnectionListener {

    private Logger logger;
    private SfpDataMonitoringListener listener;
    private BtsConnection connection;
    private boolean running;
    /**
     * Set by createScenario; every later request, wait and delete is keyed by it, so it is valid
     * only once createAndSubscribe has run.
     */
    private int scenarioId;
    /**
     * Shared by all instances; start(), requestAndAwaitSetup() and teardown() each capture it on
     * entry, so a change during a call only affects later calls.
     */
    public static boolean stopRequested;

    private static final String[] strings;

    // Decodes the string constants used by this class.
    static {
        // Each entry is XORed with a key that repeats every five positions and then interned;
        // strings[1] is the message for a second start and strings[0] the debug text for the
        // snapshot case.
        String[] encoded = { "", "" };
        String[] tmp = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            tmp[n] = new String(chars).intern();
        }
        strings = tmp;
    }

    /**
     * Defaults to BTS; the three-argument constructor replaces it after the two-argument
     * constructor has run.
     */
    private BtsMessage.TargetType direction = BtsMessage.TargetType.BTS;

    public SfpDataMonitoringScenario(BtsConnection connection, SfpDataMonitoringListener callback) {
        this.connection = connection;
        this.listener = callback;
        this.logger = Logger.getLogger(getClass());
        this.running = false;
        // Each construction made while stopRequested is set flips the factory-wide snapshotMode,
        // so two such constructions restore its earlier value.
        if (stopRequested) {
            CoreAssetFactory.snapshotMode = !CoreAssetFactory.snapshotMode;
        }
    }

    public SfpDataMonitoringScenario(BtsConnection connection, SfpDataMonitoringListener callback, BtsMessage.TargetType direction) {
        this(connection, callback);
        this.direction = direction;
    }

    @Override
    public void start() {
        boolean requested = stopRequested;
        // A second start() while a session is running throws before anything is sent.
        if (isRunning()) {
            throw new IllegalStateException(strings[1]);
        }
        if (CoreAssetFactory.isSnapshotActive()) {
            this.logger.debug(strings[0]);
            this.listener.startFailed(85);
            return;
        }
        // Running is set on the caller's thread before the worker starts, so a start() arriving in
        // the meantime already sees it.
        setRunning(true);
        new StartThread().start();
        // In snapshot mode the flag becomes the negation of its value on entry, so false becomes
        // true.
        if (CoreAssetFactory.snapshotMode) {
            stopRequested = !requested;
        }
    }

    /**
     * Only drops the notification subscription: no stop request goes to the BTS and running stays
     * unchanged.
     */
    public void stop() {
        this.connection.unsubscribeNotification(this);
    }

    @Override
    public boolean cancel() {
        // Returns true at once; the outcome arrives later through the listener's stopped or
        // stopFailed.
        new StopThread().start();
        return true;
    }

    protected void createAndSubscribe() {
        this.scenarioId = this.connection.createScenario();
        // Subscribing before the start request is sent means the listener is registered by the
        // time monitoring begins.
        this.connection.subscribeNotification(this);
        requestAndAwaitSetup();
    }

    private void requestAndAwaitSetup() {
        boolean requested = stopRequested;
        StartSfpDataMonitoringRequest request = new StartSfpDataMonitoringRequest(this.scenarioId, this.direction);
        this.connection.sendToBTS(request);
        // Blocks the worker thread for up to 60000 ms, that is 60 s, waiting for the reply to this
        // scenario.
        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);

        boolean handled = false;
        if ((response instanceof ErrorMessage)) {
            this.listener.startFailed(68);
            // If stopRequested was false on entry, code 68 is final; if it was true, handled stays
            // false and code 28 is reported too.
            handled = !requested;
        }
        if (!handled && (response instanceof ResultMessage)) {
            ResultMessage result = (ResultMessage) response;
            if (result.isSuccessful()) {
                // monitoring keeps running; the subscription is released on teardown
                this.listener.started();
                return;
            }
            this.listener.startFailed(result.getErrorCode());
            handled = !requested;
        }
        // Reached for a null reply or a message of another type, which report code 28; every
        // failing path then drops the subscription, deletes the scenario and clears running.
        if (!handled) {
            this.listener.startFailed(28);
        }

        this.connection.unsubscribeNotification(this);
        this.connection.deleteScenario(this.scenarioId);
        setRunning(false);
    }

    final void teardown() {
        boolean requested = stopRequested;
        this.connection.clearPreviousResponse(this.scenarioId);
        BtsMessage request = new StopSfpDataMonitoringRequest(this.scenarioId, this.direction);
        this.connection.sendToBTS(request);

        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
        if ((response instanceof ResultMessage)) {
            ResultMessage result = (ResultMessage) response;
            if (!result.isSuccessful()) {
                this.listener.stopFailed(result.getErrorCode());
                // If stopRequested was false on entry, a refused stop ends here and leaves the
                // scenario subscribed and running.
                if (!requested) {
                    return;
                }
            }
            this.listener.stopped();
            setRunning(false);
            this.connection.unsubscribeNotification(this);
            this.connection.deleteScenario(this.scenarioId);
            if (!requested) {
                return;
            }
        }
        if ((response instanceof ErrorMessage)) {
            this.listener.stopFailed(68);
            if (!requested) {
                return;
            }
        }
        // A null reply releases the scenario before code 28 is reported; any other reply that
        // reaches this point reports 28 without further cleanup.
        if (response == null) {
            setRunning(false);
            this.connection.unsubscribeNotification(this);
            this.connection.deleteScenario(this.scenarioId);
        }
        this.listener.stopFailed(28);
    }

    public void btsNotificationReceived(BtsMessage notification) {
        // Notifications of any other type are ignored.
        if ((notification instanceof SfpDataNotification)) {
            Node node = ((SfpDataNotification) notification).getNode();
            SfpData sfpData = new SfpData(node);
            this.listener.dataReceived(sfpData);
        }
    }

    /**
     * Synchronized on this instance, so a value written by a worker thread is seen by start() on
     * the caller's thread.
     */
    private synchronized boolean isRunning() {
        return this.running;
    }

    private synchronized void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * execute() runs the setup path and returns null, since setup yields no result value.
     */
    private class StartThread
            extends WorkerThread {
        StartThread() {
            super();
        }

        public Object execute() {
            SfpDataMonitoringScenario.this.createAndSubscribe();
            return null;
        }
    }

    private class StopThread
            extends WorkerThread {
        StopThread() {
        }

        public Object execute() {
            SfpDataMonitoringScenario.this.teardown();
            return null;
        }
    }
}
