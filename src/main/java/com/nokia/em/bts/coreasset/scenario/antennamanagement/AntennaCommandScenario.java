/*
 * Holds the inputs of one antenna command: the connection, callback, antenna id and target. start
 * hands them to an AntennaCommandRunner thread, which reads these package-private fields directly.
 * The started flag blocks a second start until the runner's cleanup resets it.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * Command scenario for an antenna
 * 
 * 
 */
public class AntennaCommandScenario implements Scenario {

    /**
     * Constructor for antenna command scenario
     * 
     * @param connection btsconnection
     * @param callback corecallback
     * @param antennaId antenna id
     */
    public AntennaCommandScenario(final BtsConnection connection, final FileResolver callback, final int antennaId) {
        this.connection = connection;
        this.callback = callback;
        this.antennaId = antennaId;
    }

    BtsConnection connection;
    FileResolver callback;
    int antennaId;
    boolean started = false;
    /**
     * Defaults to BTS, and the runner reads it when it builds its message; the four-argument
     * constructor or setTarget replaces it.
     */
    BtsMessage.TargetType target = BtsMessage.TargetType.BTS;
    Logger logger = Logger.getLogger(this.getClass());
    private static final String EXCEPTION_TEXT = decode("");

    /**
     * @param connection btsconnection
     * @param callback corecallback
     * @param antennaId antenna id
     * @param target target object
     */
    public AntennaCommandScenario(final BtsConnection connection, final FileResolver callback, final int antennaId,
            final BtsMessage.TargetType target) {
        // Delegates so connection, callback and id are set in one place, then replaces the BTS
        // default.
        this(connection, callback, antennaId);
        this.target = target;
    }

    /**
     * starts the antenna command scenario
     */
    @Override
    public void start() {
        // A second start before cleanup has reset the flag throws IllegalStateException and
        // creates no thread.
        if (started) {
            throw new IllegalStateException(EXCEPTION_TEXT);
        }
        started = true;
        final AntennaCommandRunner runner = new AntennaCommandRunner(this);
        runner.start();
    }

    @Override
    public boolean cancel() {
        return true;
    }

    public BtsMessage.TargetType getTarget() {
        return target;
    }

    public void setTarget(final BtsMessage.TargetType target) {
        this.target = target;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String encoded) {
        // Uses the same XOR scheme as the runner but with its own five masks; index 4 falls to the
        // default branch, mask 82.
        final char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            final int mask;
            switch (n % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }
}
