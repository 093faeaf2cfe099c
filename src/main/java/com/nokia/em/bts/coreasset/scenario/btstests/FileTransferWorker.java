/*
 * Runs one file read for a FileTransferScenario on a worker thread. It checks that no snapshot is
 * active and creates a scenario id on the connection. It then sends a FileRequestMessage, reports
 * scenarioStarted and takes one reply for that id. A FileTransferMessage of kind 34 leads to
 * receiving the file through a FileReceiver and calling fileReceived. Every other outcome ends in
 * scenarioFailed with a code chosen by the reply. cleanup deletes the scenario id from the
 * connection and clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileRequestMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileTransferAckMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

/**
 * Requests a file from the BTS and hands the received file to the callback.
 * 
 */
class FileTransferWorker extends WorkerThread {

    /**
     * Shared with the scenario object. This worker writes scenarioId and, through cleanup,
     * started.
     */
    final FileTransferScenario scenario;

    private static final String[] MESSAGES;

    // decodes the string table
    static {
        // Slots are filled in the order 0, 1, 2 … 7, one per pass of the outer loop. MESSAGES is
        // only assigned once slot 7 has been written.
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int done;
            if (length == 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 6;
                            break;
                        case 1:
                            key = 68;
                            break;
                        case 2:
                            key = 89;
                            break;
                        case 3:
                            key = 94;
                            break;
                        default:
                            key = 118;
                            break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    done = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String text = new String(buffer).intern();
                    switch (current) {
                    case 0:
                        target[index] = text;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue outer;
                    case 1:
                        target[index] = text;
                        target = decoded;
                        index = 3;
                        encoded = "";
                        state = 2;
                        continue outer;
                    case 2:
                        target[index] = text;
                        target = decoded;
                        index = 4;
                        encoded = "";
                        state = 3;
                        continue outer;
                    case 3:
                        target[index] = text;
                        target = decoded;
                        index = 5;
                        encoded = "";
                        state = 4;
                        continue outer;
                    case 4:
                        target[index] = text;
                        target = decoded;
                        index = 6;
                        encoded = "";
                        state = 5;
                        continue outer;
                    case 5:
                        target[index] = text;
                        target = decoded;
                        index = 7;
                        encoded = "";
                        state = 6;
                        continue outer;
                    case 6:
                        target[index] = text;
                        MESSAGES = decoded;
                        break outer;
                    default:
                        target[index] = text;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue outer;
                    }
                }
                done = 0;
            }
        }
    }

    FileTransferWorker(FileTransferScenario scenario) {
        // The scenario must already be started; the worker does not check the started flag itself.
        super();
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        // Checked before a scenario id exists, so nothing is sent to the BTS on this path. It
        // reports failure code 85 but still returns true.
        if (CoreAssetFactory.isSnapshotActive()) {
            scenario.log.debug(MESSAGES[4]);
            scenario.callback.scenarioFailed(85);
            return true;
        }
        if (scenario.connection != null) {
            // Stored on the scenario so that cancel and cleanup use the same id as the request and
            // the reply.
            scenario.scenarioId = scenario.connection.createScenario();
        } else {
            scenario.log.error(MESSAGES[1]);
            // Without a connection nothing can be sent, so this path reports -1 and returns false.
            scenario.callback.scenarioFailed(-1);
            return false;
        }

        FileRequestMessage requestFileTransferMessage = new FileRequestMessage(
                scenario.scenarioId, scenario.fileName, scenario.fileType,
                scenario.source);

        // The request goes out before scenarioStarted is reported, and the reply for this id is
        // only read afterwards.
        scenario.connection.sendToBTS(requestFileTransferMessage);
        scenario.callback.scenarioStarted();

        BtsMessage receivedMessage = scenario.connection
                .receiveFromBTS(scenario.scenarioId);
        // A reply of any other type, including null, is logged and reported as -1.
        if (receivedMessage instanceof FileTransferMessage) {
            FileTransferMessage response = (FileTransferMessage) receivedMessage;
            // Kind 34 carries the file entry. Kind 41 maps to failure 5, kind 42 to failure 8, and
            // any other kind to -1. None of these three returns false.
            switch (response.getKind()) {
            case 34:
                File fileObject = null;
                try {
                    FileEntry fileEntry = response.getFileTransfer();
                    // without a usable entry the default one is used for the requested file name
                    if (fileEntry == null
                            || fileEntry.getName().equals(MESSAGES[0])
                            || fileEntry.getPath().equals(MESSAGES[2])) {
                        // In this branch the requested fileName becomes the entry's path. No
                        // FileTransferAckMessage is sent.
                        fileEntry = ScenarioFactoryImpl.getDefaultConfig();
                        fileEntry.setPath(scenario.fileName);
                        FileReceiver fileReceiver = scenario.connection
                                .getFileTransferFactory().createReceiver();
                        fileReceiver.setEntry(fileEntry);
                        fileObject = fileReceiver.receive();
                    } else {
                        FileReceiver fileReceiver = scenario.connection
                                .getFileTransferFactory().createReceiver();
                        fileReceiver.setEntry(fileEntry);
                        fileObject = fileReceiver.receive();
                        // The ack names the entry the BTS supplied and is sent only after
                        // receive() returns, so a failed receive never acknowledges.
                        String[] confirmation = {fileEntry.getName()};
                        scenario.connection.sendToBTS(new FileTransferAckMessage(scenario.scenarioId,confirmation));
                    }
                } catch (Exception e) {
                    // Any exception from building the receiver, receiving or sending the ack ends
                    // the run with code 7 and returns false.
                    scenario.callback.scenarioFailed(7);
                    scenario.log.error(MESSAGES[5]);
                    return false;
                }
                // A receive that returns null is reported with the same code 7 as an exception.
                if (fileObject != null) {
                    scenario.callback.fileReceived(fileObject);
                } else {
                    scenario.callback.scenarioFailed(7);
                    scenario.log.error(MESSAGES[3]);
                    return false;
                }
                break;
            case 41:
                scenario.callback
                        .scenarioFailed(5);
                break;
            case 42:
                scenario.callback
                        .scenarioFailed(8);
                break;
            default:
                scenario.callback
                        .scenarioFailed(-1);
                break;
            }
        } else {
            // String concatenation prints a null reply as the text null instead of throwing.
            scenario.log.error(MESSAGES[6] + receivedMessage
                    + MESSAGES[7]);
            scenario.callback.scenarioFailed(-1);
            return false;

        }

        return true;

    }

    @Override
    protected void cleanup() {
        // Skipped when there is no connection, since no scenario id was ever created for it.
        if (scenario.connection != null)
            scenario.connection.deleteScenario(scenario.scenarioId);
        // Clearing this lets the same scenario object be started again.
        scenario.started = false;

    }

}
