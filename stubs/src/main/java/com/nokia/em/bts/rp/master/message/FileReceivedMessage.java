// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Request: acknowledges the named files (the same request as FileTransferMessage under another name). */
public class FileReceivedMessage extends FileTransferMessage {
    public FileReceivedMessage(int scenarioId, String[] fileNames) {
        super(scenarioId, fileNames);
    }
}
