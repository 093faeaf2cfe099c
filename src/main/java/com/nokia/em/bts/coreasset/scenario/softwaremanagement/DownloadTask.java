/*
 * Runs a SoftwareDownloadScenario's download on a WorkerThread. When the run ends, cleanup clears
 * the scenario's started flag so start can be called again, then logs an error if the download
 * returned false or ended with an exception.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.concurrent.ExecutionException;

class DownloadTask extends WorkerThread {
    final SoftwareDownloadScenario scenario;

    // log messages, stored encoded
    private static final String[] MESSAGES = { decode(""), decode("") };
    
    DownloadTask(SoftwareDownloadScenario s) {
        scenario = s;
    }

    protected Object execute() {
        return scenario.download();
    }

    @Override
    protected void cleanup() {
	// Cleared before the result is inspected, so the flag is reset whichever branch below runs.
	scenario.started = false;
        try {
            // The cast matches the Boolean true/false values that download returns.
            if (!((Boolean) getResult()).booleanValue()) {
                scenario.logger.error(MESSAGES[0]);
            }
        } catch (ExecutionException ee) {
            Throwable t = ee.getCause();
            scenario.logger.error(MESSAGES[1] + t);
        }
    }

    /**
     * Undoes the storage encoding by XORing each character with one of five fixed keys, picked by
     * position modulo 5, so positions 0, 5 and 10 share a key; the result is interned, and as XOR
     * is its own inverse the same routine also encodes.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
