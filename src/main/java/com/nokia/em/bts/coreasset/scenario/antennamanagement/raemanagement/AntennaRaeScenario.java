/*
 * Fetches antenna data for one unit from a BTS on a worker thread and passes the result, an error
 * code or a status number to a BtsResponseHandler. start checks and sets started under lock,
 * clears interrupted and launches Worker. Worker allocates a scenario id, publishes it in a
 * volatile field for cancel and runs fetchAntennaData with it. Its finally block deletes the id
 * and clears started. fetchAntennaData sends an AntennaRequestMessage, waits for a ResultMessage
 * and then for an AntennaDataMessage.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaDataMessage;
import com.nokia.em.bts.coreasset.message.AntennaRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 *
 * Scenario that fetches antenna data from the BTS
 *
 */
public class AntennaRaeScenario implements Scenario {

    private Logger log;
    private BtsResponseHandler handler;
    BtsConnection connection;
    boolean started = false;
    /**
     * Only the check-and-set of started in start is done while holding this lock.
     */
    private Object lock = new Object();
    private int unitId;
    /**
     * The field is volatile because the worker thread writes it and cancel reads it from another
     * thread. The same holds for interrupted.
     */
    private volatile int scenarioId;
    private volatile boolean interrupted;

    /**
     * Log and error texts, stored XOR-encoded
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes an XOR-encoded text.
     */
    private static String decode(String encoded) {
        // Uses the same XOR scheme as the create scenario, but with masks 12, 9, 52, 34 and 98
        // cycled by index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public AntennaRaeScenario(BtsConnection connection,
                              BtsResponseHandler handler, int unitId) {

        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.unitId = unitId;

    }

    class Worker extends WorkerThread {

        @Override
        public void run() {

            // The local scid is used for both the fetch and the delete, so both use the same id
            // whatever happens to the field.
            int scid = connection.createScenario();
            scenarioId = scid;
            try {
                fetchAntennaData(scid);
            } finally {
                // The finally block releases the id and resets started even if fetchAntennaData
                // throws.
                connection.deleteScenario(scid);
                started = false;
            }
        }
    }

    @Override
    public void start() {

        // Holding the lock makes the test and the set of started one step, so two concurrent start
        // calls cannot both launch a worker.
        synchronized (lock) {
            if (started) {
                throw new IllegalStateException(TEXTS[9]);
            }
            started = true;
        }
        interrupted = false;
        new Worker().start();
    }

    @Override
    public boolean cancel() {

        log.debug(TEXTS[7]);
        // When not started, cancel only logs. It returns true in every case.
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }

        return true;
    }

    public Object fetchAntennaData(int scenarioId) {

        // During a snapshot, onBlocked reports status 85 and true is returned without contacting
        // the BTS.
        if (CoreAssetFactory.isSnapshotActive()) {
            onBlocked();
            return Boolean.valueOf(true);
        }
        
        BtsMessage btsmessage = new AntennaRequestMessage(scenarioId, unitId);
        connection.sendToBTS(btsmessage);
        
        btsmessage = connection.receiveFromBTS(scenarioId, 60000L);
        if (btsmessage instanceof ResultMessage) {

            ResultMessage resultmessage = (ResultMessage) btsmessage;

            // A failed result passes its error code to onError and stops before any data is read.
            if (!resultmessage.isSuccess()) {
                log.debug(TEXTS[6]);
                handler.onError(resultmessage.getErrorCode());
                return Boolean.valueOf(false);
            }

            // The data message is read without a limit argument.
            btsmessage = connection.receiveFromBTS(scenarioId);

            if (btsmessage instanceof AntennaDataMessage) {
                log.debug(TEXTS[4]);
                handler.onData((AntennaDataMessage) btsmessage);
                return Boolean.valueOf(true);

            } else {
                // A second message that is not an AntennaDataMessage, including null, gives status
                // 28. Its class, or null, is logged.
                handler.onStatus(28);
                log.error(TEXTS[5] + (btsmessage == null ? null : btsmessage.getClass())
                        + TEXTS[1]);
                return Boolean.valueOf(false);
            }

        } else if (btsmessage instanceof ErrorMessage) {
            log.debug(TEXTS[2]);
            handler.onStatus(68);
            return Boolean.valueOf(false);

        } else if (btsmessage == null) {
            log.debug(TEXTS[3]);
            // A null first reply is reported as status 87 only when cancel has not been called.
            if (!interrupted) {
                handler.onStatus(87);
            }
            return Boolean.valueOf(false);

        } else {
            // Any other first-reply type is reported as status 28.
            log.debug(TEXTS[0]);
            handler.onStatus(28);
            return Boolean.valueOf(false);
        }
    }
    
    /**
     * Reports status 85 to the handler for the snapshot case.
     */
    private void onBlocked() {
        log.debug(TEXTS[8]);
        handler.onStatus(85);
    }
    
}
