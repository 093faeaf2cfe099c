/*
 * Runs one hardware-check exchange with the BTS over a BtsConnection on a worker thread and
 * reports each stage to an HwCheckCallback. start marks the scenario running and launches
 * ScenarioThread, which calls executeScenario. That method opens a connection scenario, sends the
 * request and waits up to one minute for an accept result; if accepted, awaitResponse waits for
 * the final reply. The running flag and scenarioId are shared between the caller's thread (start,
 * cancel) and the worker thread.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwCheckRequest;
import com.nokia.em.bts.coreasset.message.HwCheckResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * This scenario runs the HW check request and its asynchronous response with the BTS and reports the progress to the
 * callback.
 */
public class HwCheckScenario implements Scenario {

    private Logger logger = Logger.getLogger(getClass());
    private BtsConnection connection;
    private int scenarioId;
    private boolean running;
    private HwCheckCallback callback;

    /**
     * Log and exception texts, restored once at class load by decode; each index is used for one
     * particular outcome below.
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Initiates new HwCheck scenario.
     * 
     * @param connection the connection by which the communication between EM and BTS is managed
     * @param callback the callback which will be notified about progress of the scenario
     */
    public HwCheckScenario(BtsConnection connection, HwCheckCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    /**
     * Restores a string stored XOR-masked with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The key position follows the character index: for example, index 7 gives 7 % 5 = 2
            // and mask 67.
            switch (i % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        // A second start during a run throws instead of launching another worker on the same
        // fields.
        if (isRunning()) {
            logger.debug(MESSAGES[3]);
            throw new IllegalStateException(MESSAGES[2]);
        }
        setRunning(true);
        new ScenarioThread(this).start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean cancel() {
        // The interrupt targets the scenarioId of the active run; cancel returns true even when
        // nothing was interrupted.
        if (running) {
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    final boolean executeScenario() {
        // This id keys every later send, receive and delete on the connection, so it is set before
        // the request is built.
        scenarioId = connection.createScenario();
        HwCheckRequest msg = new HwCheckRequest(scenarioId);
        connection.sendToBTS(msg);
        callback.onRequestSent();

        // Only an accepted ResultMessage leads to the second wait. An ErrorMessage is reported as
        // TIMEOUT, a null reply is only logged, and any other type is reported as UNKNOWN.
        BtsMessage btsReply = connection.receiveFromBTS(scenarioId, 60000 /* = 1 min */);
        if (btsReply instanceof ResultMessage) {
            ResultMessage resultMsg = (ResultMessage) btsReply;
            if (resultMsg.isAccepted()) {
                awaitResponse();
            } else {
                callback.onRequestRejected();
            }
        } else if (btsReply instanceof ErrorMessage) {
            callback.onFailure(HwCheckCallback.FailureReason.TIMEOUT);
        } else if (btsReply == null) {
            logger.error(MESSAGES[1]);
        } else {
            logger.error(MESSAGES[0]);
            callback.onFailure(HwCheckCallback.FailureReason.UNKNOWN);
        }

        // Every branch reaches this point, so running is cleared and the connection scenario
        // deleted whatever the reply was, which lets start be called again.
        setRunning(false);
        connection.deleteScenario(scenarioId);
        return false;
    }

    private void awaitResponse() {
        // The callback hears of acceptance before the second receive, which, unlike the first,
        // passes no timeout.
        callback.onRequestAccepted();
        BtsMessage btsReply = connection.receiveFromBTS(scenarioId);
        if (btsReply instanceof HwCheckResponse) {
            callback.onCheckCompleted();
        } else if (btsReply instanceof ErrorMessage) {
            callback.onFailure(HwCheckCallback.FailureReason.TIMEOUT);
        } else if (btsReply == null) {
            // As in executeScenario, a null reply only logs, so the callback gets no final
            // notification.
            logger.error(MESSAGES[4]);
        } else {
            logger.error(MESSAGES[5]);
            callback.onFailure(HwCheckCallback.FailureReason.UNKNOWN);
        }
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    protected boolean isRunning() {
        return running;
    }

    /**
     * Runs the scenario outside the caller's thread.
     */
    private static final class ScenarioThread extends WorkerThread {

        private final HwCheckScenario scenario;

        ScenarioThread(HwCheckScenario scenario) {
            this.scenario = scenario;
        }

        /**
         * The boolean returned by executeScenario is discarded here.
         */
        public void run() {
            scenario.executeScenario();
        }
    }

}
