/*
 * Holds the connection, callback, retry flag and target mode for one reset scenario and hands
 * itself to a ScenarioWorker on start, which reads these package-private fields directly. The
 * started flag and retryCount are shared with the worker, whose cleanup resets both so the runner
 * can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario
{
    BtsConnection connection;

    ScenarioCallback callback;

    Boolean retryEnabled;

    public ScenarioRunner(BtsConnection connection, ScenarioCallback callback, Boolean retryEnabled) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.retryEnabled = retryEnabled;
        this.callback = callback;
    }


    /**
     * Runs the three-argument constructor, then replaces the default BTS mode, which is the mode
     * the worker puts into its reset status request.
     */
    public ScenarioRunner(BtsConnection connection, ScenarioCallback callback, Boolean retryEnabled, BtsMessage.TargetType mode) {
        this(connection, callback, retryEnabled);
        this.mode = mode;
    }
    boolean started = false;

    @Override
    public void start() {
        // A second call before the worker's cleanup clears started throws instead of launching a
        // parallel worker on the same runner.
        if(started)
            throw new IllegalStateException(STRINGS[0]);
        started = true;

        new ScenarioWorker(this).start();

    }

    @Override
    public boolean cancel() {
        logger.debug(STRINGS[1]);
        return true;
    }
    Logger logger;
    BtsMessage.TargetType mode = BtsMessage.TargetType.BTS;
    /**
     * The worker compares against this with a strict greater-than, so retrying stops only once the
     * count reaches 3.
     */
    static final int MAX_RETRIES = 2;
    static final int RETRY_DELAY_MS = 10000;
    /**
     * Counts failed reset attempts; the worker raises it and sets it back to 0 in its cleanup.
     */
    int retryCount = 0;

    public BtsMessage.TargetType getMode() {
        return mode;
    }

    public void setMode(BtsMessage.TargetType mode) {
        this.mode = mode;
    }

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    // XOR-decodes an obfuscated string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // Each char is XORed with one of five keys, picked by its index modulo 5.
        while(chars.length > index) {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 26;
                break;
            case 1:
                key = 68;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 33;
                break;
            }
            chars[index] ^= key;
            index++;
        }
        return (new String(chars)).intern();
    }
}
