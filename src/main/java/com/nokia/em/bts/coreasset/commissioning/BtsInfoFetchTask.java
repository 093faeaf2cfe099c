/*
 * Asks the BTS for its file list over the manager's connection. It creates a scenario id, sends a
 * CreateScenarioRequest tagged with it, and reads the replies for that id. A successful
 * ResultMessage is followed by a second read, which should be a FileListResponse. That response's
 * BTS id is set on the connection, its first entry becomes the default scenario config and the
 * manager's btsFileEntry, and the list goes to the listener. Failures report a code through
 * notifyResult and delete the scenario, and cleanup logs any exception raised by execute.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Task for connecting to the BTS to collect the file list.
 */
class BtsInfoFetchTask extends WorkerThread {
    
    /**
     * Shared with the caller; execute uses its connection, logger and btsFileEntry.
     */
    final CommissioningManager manager;
    private final CommissioningListener commissioningListener;

    /**
     * Four log texts: 0 for an unexpected reply, 1 as the prefix of a failure code, 2 for snapshot
     * mode and 3 for a failed run in cleanup.
     */
    private static final String[] MESSAGES;

    // decodes the obfuscated message table
    static {
        // Slots are filled in a fixed order driven by nextCase: the default branch (nextCase -1)
        // fills slot 0, cases 0 and 1 fill slots 1 and 2, and case 2 fills slot 3, publishes the
        // array to MESSAGES and leaves the outer loop.
        String[] messages = new String[4];
        String[] target = messages;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        decodeAll: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int skipDecode;
            // skipDecode switches between transforming characters (0) and checking whether the
            // buffer is finished (1); only a one-character buffer starts by transforming.
            if (length == 1) {
                skipDecode = 0;
            } else {
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    char[] current = buffer;
                    int charIndex = position;
                    while (true) {
                        char ch = current[charIndex];
                        int mask;
                        // The mask repeats every five characters, so position 7 uses the same mask
                        // as position 2; XOR with the same mask twice restores a character.
                        switch (position % 5) {
                            case 0:
                                mask = 82;
                                break;
                            case 1:
                                mask = 28;
                                break;
                            case 2:
                                mask = 91;
                                break;
                            case 3:
                                mask = 63;
                                break;
                            default:
                                mask = 126;
                                break;
                        }
                        current[charIndex] = (char) (ch ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        charIndex = limit;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[index] = value;
                            target = messages;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decodeAll;
                        case 1:
                            target[index] = value;
                            target = messages;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decodeAll;
                        case 2:
                            target[index] = value;
                            MESSAGES = messages;
                            break decodeAll;
                        default:
                            target[index] = value;
                            target = messages;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decodeAll;
                    }
                }
                skipDecode = 0;
            }
        }
    }

    BtsInfoFetchTask(CommissioningManager manager, CommissioningListener listener) {
        this.manager = manager;
        this.commissioningListener = listener;
    }
    
    /**
     * Contacts the BTS by sending the CreateScenarioRequest, if execution is failed, deleteScenario is called.
     * If execution is successful and a FileListResponse is received, the BtsId is set to the connection,
     * the first file entry is stored and the file list is passed to the listener.
     * @return Boolean value indicating if response received from the BTS was as expected
     */
    @Override
    protected Object execute() {
        
        // Snapshot mode reports 85 and returns true before any scenario exists, so nothing has to
        // be deleted.
        if (CoreAssetFactory.isSnapshotActive()) {
            manager.logger.debug(MESSAGES[2]);
            commissioningListener.notifyResult(85);
            return true;
        }
        
        // The same id tags the request and every receive, and each return path after this deletes
        // the scenario exactly once.
        final int nextId = manager.connection.createScenario();
        final CreateScenarioRequest msg = new CreateScenarioRequest(nextId);
        manager.connection.sendToBTS(msg);
        BtsMessage resp = manager.connection.receiveFromBTS(nextId);
        
        // A first reply that is not a ResultMessage skips this block unchanged and is judged by
        // the FileListResponse check below.
        if (resp instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) resp;
            if (result.isSuccess()) {
                // create scenario success - get rsp
                resp = manager.connection.receiveFromBTS(nextId);
                // A nonzero shared pendingState ends the fetch here, even though creation
                // succeeded, and reports the result's code without inspecting the second reply.
                if (CommissioningManager.pendingState != 0) {
                    manager.connection.deleteScenario(nextId);
                    manager.logger.debug(MESSAGES[1] + result.getErrorCode());
                    commissioningListener.notifyResult(result.getErrorCode());
                    return false;
                }
            } else {
                manager.connection.deleteScenario(nextId);
                manager.logger.debug(MESSAGES[1] + result.getErrorCode());
                commissioningListener.notifyResult(result.getErrorCode());
                return false;
            }
        }
        
        // The scenario is deleted before the reply is read, because the exchange is finished once
        // the list has arrived.
        if (resp instanceof FileListResponse) {
            manager.connection.deleteScenario(nextId);
            final FileListResponse list = (FileListResponse) resp;
            manager.connection.setBTSId(list.getBtsId());
            List<FileEntry> fileList = list.getFiles();
            // Only the first entry becomes the default config; a null or empty list stores a fresh
            // FileEntry and passes null to the listener, yet still returns true.
            if (fileList != null && fileList.size() > 0) {
                FileEntry btsFileEntry = fileList.get(0);
                ScenarioFactoryImpl.setDefaultConfig(btsFileEntry);
                manager.btsFileEntry = btsFileEntry;
                commissioningListener.notifyFilesFetched(fileList);
            }
            else {
                manager.btsFileEntry = new FileEntry();
                commissioningListener.notifyFilesFetched(null);
            }
            return true;
        } else {
            // Any other reply ends with code 28, including a failed-creation reply that came first
            // or a second reply that is not a file list.
            manager.connection.deleteScenario(nextId);
            manager.logger.error(MESSAGES[0]);
            commissioningListener.notifyResult(28);
            return false;
        }
    }
    
    @Override
    protected void cleanup() {
        // get() wraps a failure of execute in an ExecutionException, and its cause is logged with
        // MESSAGES[3].
        try {
            get();
        } catch (ExecutionException e) {
            manager.logger.error(MESSAGES[3], e.getCause());
        }
    }


}
