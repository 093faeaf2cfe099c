/*
 * Performs the start exchange of a HwMessageScenario on a worker thread: it allocates a scenario
 * id, sends a ScenarioMessage with the scenario's source, waits for one reply and reports it to
 * the listener as onStarted or onError. Every path of execute returns true. cleanup deletes the id
 * and clears started, so the scenario's start may run again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.StatusResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class HwMessageTask extends WorkerThread {

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    final HwMessageScenario scenario;

    HwMessageTask(HwMessageScenario scenario) {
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
                    mask = 125;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 88;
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
            // An active snapshot stops the exchange before any id is created and reports code 85.
            scenario.log.debug(MESSAGES[2]);
            scenario.listener.onError(85);
            return true;
        }

        scenario.scenarioId = scenario.connection.createScenario();
        ScenarioMessage message = new ScenarioMessage(scenario.scenarioId, scenario.source);

        scenario.connection.sendToBTS(message);

        // This call passes no timeout, unlike the create task's two-minute wait.
        BtsMessage msg = scenario.connection.receiveFromBTS(scenario.scenarioId);

        if (msg instanceof StatusResponse) {
            int errCode = ((StatusResponse)msg).getStatus();
            // Only status 36 counts as started; any other status, say 12, is passed unchanged to
            // onError as the error code.
            if (errCode == 36) {
                scenario.log.debug(MESSAGES[1]);
                scenario.listener.onStarted();
            } else {
                scenario.log.debug(MESSAGES[4]);
                scenario.listener.onError(errCode);
            }
        } else if (msg == null) {
            // A null reply is reported as code 62; no interrupted flag is checked here, so a null
            // reply after the scenario's cancel gets the same code.
            scenario.log.error(MESSAGES[3]);
            scenario.listener.onError(62);
        } else {
            // if we get here, message from BTS was neither
            // StatusResponse message nor null
            scenario.log.error(MESSAGES[0]);
            scenario.listener.onError(28);
        }
        return true;
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
}
