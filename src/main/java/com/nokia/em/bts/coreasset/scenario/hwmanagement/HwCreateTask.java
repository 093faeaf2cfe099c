/*
 * Runs the hardware-create exchange of a HwCreateScenario on a worker thread, reading the
 * scenario's fields and writing back scenarioId and running. execute sends one HwCreateRequest,
 * waits for one reply and turns it into one callback result, or none after a cancel. cleanup
 * deletes the id and clears running, which lets the scenario's start run again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwCreateRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class HwCreateTask extends WorkerThread {

    /**
     * Log texts are kept XOR-masked and unmasked once at class load; each of the seven is used by
     * exactly one branch of execute.
     */
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    final HwCreateScenario scenario;


    HwCreateTask(HwCreateScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Removes the XOR mask from a stored text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected Object execute() {

        // Check if a snapshot is binded to snapshot instance
        if(CoreAssetFactory.isSnapshotActive()) {
            // While a snapshot is active, no scenario is created and nothing is sent; the callback
            // gets code 85 and scenarioId keeps its earlier value.
            scenario.log.debug(MESSAGES[5]);
            this.scenario.callback.onError(85);
            return null;
        }

        // The id is stored on the scenario so that cancel can interrupt it and cleanup can delete
        // it; it also tags both the request and the reply wait.
        scenario.scenarioId = scenario.connection.createScenario();
        HwCreateRequest message = new HwCreateRequest(
                scenario.scenarioId, scenario.enabled, scenario.description, scenario.source);

        scenario.connection.sendToBTS(message);

        // wait up to 2 mins for the answer
        BtsMessage msg = scenario.connection.receiveFromBTS(scenario.scenarioId, HwCreateScenario.RECEIVE_TIMEOUT_MS);

        if (msg instanceof ResultMessage) {
            ResultMessage res = (ResultMessage) msg;
            if (res.isSuccess()) {
                scenario.log.debug(MESSAGES[4]);
                scenario.callback.onComplete();
            } else {
                // A failed result passes the BTS's own result code unchanged to onError.
                int errCode = res.getResultCode();
                scenario.log.debug(MESSAGES[6] + errCode);
                scenario.callback.onError(errCode);
            }
        } else if (msg instanceof ErrorMessage) {
            scenario.log.error(MESSAGES[1]);
            scenario.callback.onError(68);
        } else if (msg == null) {
            // interrupted is set only by the scenario's cancel, so a missing reply after a cancel
            // is only logged and the callback is not called; without a cancel the callback gets
            // code 87.
            if (scenario.interrupted == true) {
                scenario.log.debug(MESSAGES[0]);
            } else {
                scenario.log.debug(MESSAGES[3]);
                scenario.callback.onError(87);
            }
        } else {
        // if we get here, message from BTS was neither ResultMessage
        // nor ErrorMessage nor null
        // log error, return wrong message error to callback
            scenario.log.error(MESSAGES[2]);
            scenario.callback.onError(28);
        }

        return null;

    }

    @Override
    protected void cleanup() {
            scenario.connection.deleteScenario(scenario.scenarioId);
            scenario.running = false;
    }
}
