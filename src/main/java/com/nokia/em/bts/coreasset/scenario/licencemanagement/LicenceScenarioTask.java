/*
 * Runs one licence fetch for a LicenceScenario on a worker thread, reading and writing that
 * scenario's package-private fields directly. In snapshot mode it hands off to
 * loadLicenceFromFile; otherwise it opens a connection scenario, sends the request built by
 * createRequest, waits up to TASK_TIMEOUT for one reply and reports licence items or a state code
 * to the handler. Only a reply of kind 36 stores the raw source in licenceData and re-registers
 * the scenario as a snapshot observer, undoing the removal done in start. cleanup deletes the
 * connection scenario and clears running, the flag start checks before a new run.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class LicenceScenarioTask extends WorkerThread {

    final LicenceScenario licenceScenario;
    
    /**
     * Texts of this class, stored encoded
     */
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Decodes a text stored in this class.
     * 
     * @param encoded encoded text
     * @return decoded text
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key that cycles through five values by position, so an
        // empty input yields an empty result.
        final char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        // Interning returns the pooled instance for equal text.
        return new String(chars).intern();
    }
    
    /**
     * Create task for thread
     * @param licenceScenario
     */
    LicenceScenarioTask(LicenceScenario licenceScenario) {
        this.licenceScenario = licenceScenario;
    }

    /*
     * (non-Javadoc)
     * 
     * @see WorkerThread#execute()
     */
    protected Object execute() {
    
        // The shared static switch is read once, so a change during this run cannot alter which
        // branch is taken.
        final boolean retryEnabled = LicenceScenario.retryEnabled;
        
        // In snapshot mode load the licence from the snapshot file
        if (CoreAssetFactory.isSnapshotActive()) {
            licenceScenario.logger.debug(strings[2]);
            licenceScenario.loadLicenceFromFile();
            return true;
        }

        // Any exception from creating, sending, receiving or deleting lands in the catch below and
        // is reported as state 9.
        try {
            // Create scenario to get licence
            licenceScenario.scenarioId = licenceScenario.connection.createScenario();
            // Create licence request message
            final BtsMessage request = licenceScenario.createRequest(
                    licenceScenario.scenarioId);
            // Send request
            licenceScenario.connection.sendToBTS(request);
            // Receive licence data
            BtsMessage message = licenceScenario.connection.receiveFromBTS(
                    licenceScenario.scenarioId,
                    LicenceScenario.TASK_TIMEOUT);
            // Delete scenario
            licenceScenario.connection.deleteScenario(licenceScenario.scenarioId);

            // Process received data and forward to handler
            if (message instanceof LicenceMessage) {
                // Process LicenceMessage
                final LicenceMessage licenceMessage = (LicenceMessage) message;
                final int kind = licenceMessage.getKind(); 
                // Kind 36 is the only path that delivers licence items and returns true.
                if (kind == 36) {
                    final LicenceItem[] keys = licenceMessage.getEntries();
                    // makes the core asset available for snapshot
                    CoreAssetFactory.addSnapshotObserver(licenceScenario);
                    licenceScenario.licenceData = licenceMessage.getSource();
                    // pass licence items to the handler
                    licenceScenario.handler.handleLicences(keys);
                    return true;
                }
                // When retryEnabled is set, kinds 77, 78 and 83 report their own state and then
                // fall through to the generic state 5 report below.
                if (kind == 77) {
                    licenceScenario.handler.handleState(1);
                    if (!retryEnabled) {
                        return false;
                    }
                }
                if (kind == 78) {
                    licenceScenario.handler.handleState(2);
                    if (!retryEnabled) {
                        return false;
                    }
                }
                if (kind == 83) {
                    licenceScenario.handler.handleState(8);
                    if (!retryEnabled) {
                        return false;
                    }
                }
                // Kinds not handled above are logged with their numeric value.
                licenceScenario.logger.debug(strings[1] + kind);
                licenceScenario.handler.handleState(5);
                return false;
                
            } else {    
                // Process other types of messages
                licenceScenario.handler.handleState(5);    
                // The ternary keeps the log line from throwing when no message arrived.
                licenceScenario.logger.debug(strings[4] + (message == null ? null : message.getClass()) + strings[0]);
                return false;
            }
        } catch (final Exception x) {

            // Handle errors
            licenceScenario.logger.error(strings[3], x);
            // The handler always gets a state here, so callers learn of failures that never reach
            // the reply checks.
            licenceScenario.handler.handleState(9);
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see WorkerThread#cleanup()
     */
    @Override
    protected void cleanup() {
        licenceScenario.connection.deleteScenario(licenceScenario.scenarioId);
        // Clearing running lets start accept a new run; without it start would throw.
        licenceScenario.running = false;
    }
}
