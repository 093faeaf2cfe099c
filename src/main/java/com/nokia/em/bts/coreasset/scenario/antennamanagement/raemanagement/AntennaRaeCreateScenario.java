/*
 * Runs one create request for a unit over a BTS connection on a background worker thread and
 * reports the outcome only through the ScenarioCallback. start marks the scenario as running and
 * launches Worker. Worker calls runScenario, then deletes the scenario id on the connection and
 * clears started. runScenario allocates a scenario id, sends a CreateScenarioMessage and waits for
 * a ResultMessage. After a successful result it waits for an AntennaMessage. cancel sets
 * interruptRequested before interrupting the scenario, so runScenario can tell a cancelled wait
 * from a timeout.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Create scenario for RAE
 */
public class AntennaRaeCreateScenario implements Scenario {
    /**
     * Logger
     */
    private Logger log = Logger.getLogger(this.getClass());
    /**
     * Master connection
     */
    BtsConnection connection;
    /**
     * Scenario id
     */
    int scenarioId;
    /**
     * Scenario callback
     */
    private ScenarioCallback callback;
    /**
     * Started
     */
    boolean started;
    /**
     * Interrupt requested
     */
    private boolean interruptRequested;
    /**
     * Unit Id
     */
    private int unitId;

    /**
     * Log and error texts, stored XOR-encoded
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    /**
     * Decodes an XOR-encoded text.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask picked by its index modulo 5, cycling through 51,
        // 100, 38, 122 and 86. For example, index 7 gives 7 % 5 = 2 and so uses 38. XOR with the
        // same mask restores the character, so decoding twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The decoded result is interned, so equal texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Constructor
     *
     * @param connection
     * @param handler
     */
    public AntennaRaeCreateScenario(BtsConnection connection,
                                    ScenarioCallback handler, int unitId) {
        this.connection = connection;
        this.callback = handler;
        this.unitId = unitId;
        this.started = false;
    }

    /**
     * 
     *
     * Worker thread
     */
    class Worker extends WorkerThread {

        /**
         * Worker thread main method
         */
        public void run() {
            // The finally block runs even if runScenario throws, so the scenario id is always
            // released and started is reset, which lets start be called again.
            try {
                runScenario();
            } finally {
                connection.deleteScenario(scenarioId);
                started = false;
            }
        }
    }

    /**
     * Starts the scenario
     */
    @Override
    public void start() {
        // Calling start again while a worker is still running is rejected with
        // IllegalStateException.
        if (started) {
            throw new IllegalStateException(TEXTS[6]);
        }
        started = true;
        // The flag is cleared on each start so that a cancel from an earlier run does not hide a
        // timeout in this run.
        interruptRequested = false;
        (new Worker()).start();
    }
    
    /**
     * Call the actual scenario.  
     * 
     * @return True upon success
     */
    protected Object runScenario() {

        // While a snapshot is active, status 85 is reported and nothing is sent. The return value
        // is true, false or null, but Worker.run ignores it, so callers learn the outcome only
        // through the callback.
        if (CoreAssetFactory.isSnapshotActive()) {
            log.debug(TEXTS[4]);
            callback.onStatus(85);
            return null;
        }
                        
        // The id is stored in a field because cancel and Worker's finally block both read it.
        scenarioId = connection.createScenario();

        BtsMessage createScenarioMsg = new CreateScenarioMessage(scenarioId,
                                                                 unitId);
        connection.sendToBTS(createScenarioMsg);
        
        // The first reply is awaited with a limit of 60000L.
        BtsMessage msg = connection.receiveFromBTS(scenarioId,
                                                   60000L);
        
        if (msg instanceof ResultMessage) {
            ResultMessage rmsg = (ResultMessage) msg;
            if (rmsg.isSuccess()) {
                // The second message is read without a limit argument.
                msg = connection.receiveFromBTS(scenarioId);
                if (msg instanceof AntennaMessage) {
                    AntennaMessage antennaMessage = (AntennaMessage) msg;
                    // When isValidEntry is false, onSuccess is called and true is returned. When
                    // it is true, the entry's type and name go to onResult and false is returned.
                    if (!antennaMessage.isValidEntry()) {
                        callback.onSuccess();
                        return true;
                    } else {
                        callback.onResult(antennaMessage.getType(), antennaMessage.getName());
                        return false;
                    }
                } else {
                    // A second message that is not an AntennaMessage, including null, is reported
                    // as status 28.
                    callback.onStatus(28);
                    return false;
                }
            } else {
                // For a failed result, the BTS error code is logged and passed unchanged to
                // onError.
                int error = rmsg.getErrorCode();
                log.debug(TEXTS[3] + error);
                callback.onError(error);
                return false;
            }
        } else if (msg instanceof ErrorMessage) {
            log.error(TEXTS[2]);
            callback.onStatus(68);
            return false;

        } else if (msg == null) {
            // A null first reply after cancel returns quietly. Without a cancel, it is reported as
            // status 87.
            if (interruptRequested) {
                log.debug(TEXTS[1]);
                return null;
            } else {
                log.debug(TEXTS[5]);
                callback.onStatus(87);
                return null;
            }
        } else {
            // Any other message type in the first reply is reported as status 28.
            log.error(TEXTS[0]);
            callback.onStatus(28);
            return null;
        }
    }

    /**
     * Interrupts the scenario 
     * 
     * @return True if successful
     */
    @Override
    public boolean cancel() {
        // Before start, or after the worker has finished, nothing is interrupted. The method
        // returns true in every case.
        if (started) {
            interruptRequested = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

}
