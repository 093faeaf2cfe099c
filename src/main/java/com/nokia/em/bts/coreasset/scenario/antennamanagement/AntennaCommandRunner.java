/*
 * Runs one antenna command on a worker thread: unless a snapshot is active, it opens a scenario on
 * the connection, sends an AntennaCommandMessage for the antenna and target, and waits for the
 * reply with that scenario id. It then maps the reply onto the callback's commandResult or
 * commandFailed. cleanup deletes that scenario id, finishes the thread and clears the scenario's
 * started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaCommandMessage;
import com.nokia.em.bts.coreasset.message.AntennaStatusMessage;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Run in thread for antenna command scenario
 * 
 * 
 */
class AntennaCommandRunner extends WorkerThread {

    /**
     * Constructor for antenna command scenario
     * 
     * @param scenario the scenario run by this thread
     */
    AntennaCommandRunner(final AntennaCommandScenario scenario) {
        this.scenario = scenario;
    }

    final AntennaCommandScenario scenario;
    /**
     * Written by execute and read by cleanup to delete the scenario from the connection.
     */
    int scenarioId;
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    /**
     * execute antenna command scenario
     * 
     */
    protected Object execute() {
        // With a snapshot active nothing is sent, and the callback gets failure code 85.
        if (CoreAssetFactory.isSnapshotActive()) {
            scenario.callback.commandFailed(85, scenario.antennaId);
            return true;
        }

        scenarioId = scenario.connection.createScenario();

        final AntennaCommandMessage message = new AntennaCommandMessage(scenarioId, scenario.antennaId, scenario.target);
        scenario.connection.sendToBTS(message);
        // A null reply fails every instanceof check below and so ends in the final else branch
        // with code 28.
        final BtsMessage reply = scenario.connection.receiveFromBTS(scenarioId);

        if (reply instanceof FlagMessage) {
            scenario.logger.debug(TEXTS[2]);
            scenario.callback.commandFailed(40, scenario.antennaId);
            return true;
        }

        // Any ResultMessage counts as failure with code 31, whatever its success flag; the log
        // only records the negated flag and the info.
        if (reply instanceof ResultMessage) {
            final ResultMessage rMsg = (ResultMessage) reply;
            scenario.logger.debug(TEXTS[1] + !rMsg.isSuccess() + TEXTS[0] + rMsg.getInfo());
            scenario.callback.commandFailed(31, scenario.antennaId);
            return true;
        }

        // Only a status reply reaches commandResult, with its state and detail.
        if (reply instanceof AntennaStatusMessage) {
            scenario.logger.debug(TEXTS[4]);
            final AntennaStatusMessage sMsg = (AntennaStatusMessage) reply;
            scenario.callback.commandResult(sMsg.getState(), sMsg.getDetail(), scenario.antennaId);
        } else {
            scenario.logger.debug(TEXTS[3]);
            scenario.callback.commandFailed(28, scenario.antennaId);
        }

        return true;
    }

    @Override
    protected void cleanup() {
        // The scenario is deleted before finish; an exception from finish is only logged, so
        // started is still reset and start can run again.
        scenario.connection.deleteScenario(scenarioId);
        try {
            finish();
        } catch (final Exception e) {
            scenario.logger.error(TEXTS[5], e);
        }
        scenario.started = false;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String encoded) {
        // XORs each char with a mask that repeats every five positions, for example index 7 gives
        // 7 % 5 = 2 and so mask 51.
        final char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            final int mask;
            switch (n % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

}
