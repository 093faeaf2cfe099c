/*
 * Runs an AntennaStateScenario on a worker thread. execute delegates to the scenario's own
 * execute. cleanup deletes the scenario id that method stored, finishes the thread and clears
 * started so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Run in thread for antenna state scenario
 * 
 * 
 */
class AntennaStateRunner extends WorkerThread {

    final AntennaStateScenario scenario;
    private static final String ERROR_TEXT = decode("");

    /**
     * Constructor for antenna state scenario
     * 
     * @param scenario the scenario run by this thread
     * 
     */
    AntennaStateRunner(final AntennaStateScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * executes antenna state scenario
     * 
     */
    protected Object execute() {
        // All protocol work and callbacks live in the scenario; its return value is passed back
        // unchanged.
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        // Reads the scenarioId field written by the scenario's execute; a failure in finish is
        // only logged, so started is still reset.
        scenario.connection.deleteScenario(scenario.scenarioId);
        try {
            finish();
        } catch (final Exception e) {
            scenario.logger.error(ERROR_TEXT, e);
        }
        scenario.started = false;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String encoded) {
        // XORs each char with one of five masks picked by index mod 5; for example index 5 wraps
        // back to mask 85.
        final char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            final int mask;
            switch (n % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

}
