/*
 * Runs RF test cases on a worker thread started once per start call. runTest refuses while a
 * snapshot is active, then creates a scenario id and sends the start message. It waits for the
 * reply and then relays progress until a result, error or timeout ends the run. The worker's
 * cleanup clears running, deletes the scenario on the connection and clears started, so the same
 * object can be started again. cancel acts only while running is set, and the loop that reads
 * messages decides how the run ends.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Collections;
import java.util.List;

/**
 * Runs RF test cases on the BTS: the cells of the cases go in the scenario description; progress
 * messages follow, and the result entry ends the test.
 */
public class RfTestScenario implements Scenario {

    private final BtsConnection connection;
    private final RfTestCallback callback;
    private final RfTestCallback.Parameters parameters;
    private final List<RfTestCase> testCases;
    /**
     * Guarded by this object's monitor: set by the synchronized start and cleared in cleanup under
     * the same lock.
     */
    private boolean started;
    /**
     * True only from the BTS's acceptance until cleanup. It is volatile because cancel reads it
     * from the caller's thread.
     */
    private volatile boolean running;
    /**
     * Written on the worker thread and read by cancel and cleanup, so it is volatile.
     */
    private volatile int scenarioId;

    public RfTestScenario(BtsConnection connection, RfTestCallback callback, RfTestCallback.Parameters parameters,
            List<RfTestCase> testCases) {
        this.connection = connection;
        this.callback = callback;
        this.parameters = parameters;
        this.testCases = testCases;
    }

    public RfTestScenario(BtsConnection connection, RfTestCallback callback, RfTestCallback.Parameters parameters,
            RfTestCase testCase) {
        this(connection, callback, parameters, Collections.singletonList(testCase));
    }

    /**
     * Joins the cell XML of each case in list order. An empty case list gives an empty
     * description.
     */
    String describe() {
        StringBuilder description = new StringBuilder();
        for (RfTestCase testCase : testCases) {
            description.append(RfTestXmlWriter.cellListToXml(testCase.getCells()));
        }
        return description.toString();
    }

    @Override
    public synchronized void start() {
        // A second start before cleanup has run is refused.
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        new WorkerThread() {
            @Override
            protected Object execute() {
                return runTest();
            }

            @Override
            protected void cleanup() {
                running = false;
                connection.deleteScenario(scenarioId);
                // Taken because started is guarded by the same monitor that the synchronized start
                // uses.
                synchronized (RfTestScenario.this) {
                    started = false;
                }
            }
        }.start();
    }

    private boolean runTest() {
        // Fails with 85 before any scenario is created or message is sent.
        if (CoreAssetFactory.isSnapshotActive()) {
            callback.testFailed(85);
            return false;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new ScenarioStartMessage(scenarioId, parameters.getName(), describe(),
                BtsMessage.TargetType.BTS));
        // Long arithmetic keeps large values from overflowing int. For example, 3,000,000 s gives
        // 3,000,000,000 ms, which is above Integer.MAX_VALUE. The same limit applies to each
        // message, not to the whole run.
        long timeoutMs = parameters.getTimeoutSeconds() * 1000L;
        BtsMessage reply = connection.receiveFromBTS(scenarioId, timeoutMs);
        // A null reply (timeout) and any other message type fail instanceof, which gives 28. Only
        // an ErrorMessage gives 68.
        if (!(reply instanceof ScenarioReplyMessage)) {
            callback.testFailed(reply instanceof ErrorMessage ? 68 : 28);
            return false;
        }
        int code = ((ScenarioReplyMessage) reply).getCode();
        // Only reply code 34 lets the test go on, and any other code goes to the callback
        // unchanged.
        if (code != 34) {
            callback.testFailed(code);
            return false;
        }
        // Set before testStarted, so a cancel issued from inside that callback is already sent to
        // the BTS.
        running = true;
        callback.testStarted();
        // Messages of any other type are skipped, and the wait starts again with the full timeout.
        while (true) {
            BtsMessage message = connection.receiveFromBTS(scenarioId, timeoutMs);
            if (message instanceof ProgressMessage) {
                callback.progress(((ProgressMessage) message).getProgress());
            } else if (message instanceof XmlConfigEntry) {
                callback.testFinished(((XmlConfigEntry) message).getResult());
                return true;
            } else if (message instanceof ErrorMessage) {
                callback.testFailed(68);
                return false;
            } else if (message == null) {
                callback.testFailed(28);
                return false;
            }
        }
    }

    /** Asks the BTS to stop a running test; its result entry still ends the run. */
    @Override
    public boolean cancel() {
        if (!running) {
            return false;
        }
        // Sends ConfigFlags with the scenario id and test name and returns true at once. It
        // returns false before acceptance and after the run ends.
        connection.sendToBTS(new ConfigFlags(scenarioId, parameters.getName()));
        return true;
    }
}
