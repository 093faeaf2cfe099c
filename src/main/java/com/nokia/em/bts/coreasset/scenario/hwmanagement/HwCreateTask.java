package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwCreateRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class HwCreateTask extends WorkerThread {

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    final HwCreateScenario outer;


    HwCreateTask(HwCreateScenario outer) {
        this.outer = outer;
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
            outer.log.debug(MESSAGES[5]);
            this.outer.callback.onError(85);
            return null;
        }

        outer.scenarioId = outer.connection.createScenario();
        HwCreateRequest message = new HwCreateRequest(
                outer.scenarioId, outer.enabled, outer.description, outer.source);

        outer.connection.sendToBTS(message);

        // wait up to 2 mins for the answer
        BtsMessage msg = outer.connection.receiveFromBTS(outer.scenarioId, 120000L);

        if (msg instanceof ResultMessage) {
            ResultMessage res = (ResultMessage) msg;
            if (res.isSuccess()) {
                outer.log.debug(MESSAGES[4]);
                outer.callback.onComplete();
            } else {
                int errCode = res.getResultCode();
                outer.log.debug(MESSAGES[6] + errCode);
                outer.callback.onError(errCode);
            }
        } else if (msg instanceof ErrorMessage) {
            outer.log.error(MESSAGES[1]);
            outer.callback.onError(68);
        } else if (msg == null) {
            if (outer.interrupted == true) {
                outer.log.debug(MESSAGES[0]);
            } else {
                outer.log.debug(MESSAGES[3]);
                outer.callback.onError(87);
            }
        } else {
        // if we get here, message from BTS was neither ResultMessage
        // nor ErrorMessage nor null
        // log error, return wrong message error to callback
            outer.log.error(MESSAGES[2]);
            outer.callback.onError(28);
        }

        return null;

    }

    @Override
    protected void cleanup() {
            outer.connection.deleteScenario(outer.scenarioId);
            outer.running = false;
    }
}
