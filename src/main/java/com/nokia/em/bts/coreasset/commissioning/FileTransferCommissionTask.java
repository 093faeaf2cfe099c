/*
 * Moves a file between a local transfer session and the BTS and, on request, waits for the BTS to
 * report whether parsing succeeded. It opens a FileTransferSession in the local file's parent
 * directory and writes the session host, password and file name into the shared FileEntry. It then
 * runs the session and sends a StartTransferMessage carrying that entry under a new scenario id. A
 * successful ResultMessage followed by a TransferResultMessage with code 36 counts as transfer
 * success. When sendParseRequest is set, a ConfirmRequest follows under a 60-second timer, and a
 * StatusMessage with code 34 means parsing completed. Each failure is reported to the listener as
 * a status or error code, and cleanup logs any exception escaping execute.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.coreasset.message.TransferResultMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ConfirmRequest;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

class FileTransferCommissionTask extends WorkerThread {
    
    /**
     * Shared with the caller; execute uses its connection for scenarios, sessions and messages,
     * and its logger.
     */
    final CommissioningManager manager;

    private final CommissioningListener commissioningListener;
    /**
     * Mutated in place before sending: server, password, name and possibly status are overwritten,
     * so the caller's entry reflects the last session.
     */
    private final FileEntry ftpTransferInfo;
    /**
     * Handed to the session's open call together with the local directory.
     */
    private final FileTransferSourceInfo fileTransferListener;
    /**
     * When false, the task stops after a successful transfer without asking the BTS about parsing.
     */
    private final boolean sendParseRequest;

    /**
     * Nine log texts, filled by the static block below and indexed directly in execute and
     * cleanup.
     */
    private static final String[] MESSAGES;

    // decodes the obfuscated message table
    static {
        // Slots are filled in a fixed order driven by nextCase: the default branch fills slot 0,
        // cases 0 through 6 fill slots 1 through 7, and case 7 fills slot 8, publishes the array
        // to MESSAGES and ends the loop.
        String[] messages = new String[9];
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
            // skipDecode chooses between transforming characters (0) and the completion check (1);
            // only a one-character buffer starts by transforming.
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
                        // The five masks cycle by position, so positions 0, 5 and 10 share one
                        // mask; applying the same XOR twice restores the character.
                        switch (position % 5) {
                            case 0:
                                mask = 93;
                                break;
                            case 1:
                                mask = 35;
                                break;
                            case 2:
                                mask = 14;
                                break;
                            case 3:
                                mask = 58;
                                break;
                            default:
                                mask = 24;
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
                            target = messages;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decodeAll;
                        case 3:
                            target[index] = value;
                            target = messages;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decodeAll;
                        case 4:
                            target[index] = value;
                            target = messages;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decodeAll;
                        case 5:
                            target[index] = value;
                            target = messages;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decodeAll;
                        case 6:
                            target[index] = value;
                            target = messages;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decodeAll;
                        case 7:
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
    
    FileTransferCommissionTask(CommissioningManager manager,
                               CommissioningListener listener,
                               FileEntry ftpTransferInfo,
                               FileTransferSourceInfo fileTransferListener,
                               boolean sendParseRequest)
    {
        this.manager = manager;
        this.commissioningListener = listener;
        this.ftpTransferInfo = ftpTransferInfo;
        this.fileTransferListener = fileTransferListener;
        this.sendParseRequest = sendParseRequest;
    }

    /**
     * Opens a file transfer session, sends a StartTransferMessage with the transfer parameters
     * to the BTS and waits for the result.
     * If sendParseRequest is set to true, then ConfirmRequest is sent to the BTS to receive response about
     * if parsing of the file was successful
     * @return Boolean value indicating success or failure of the file transfer operation
     */
    @Override
    protected Object execute() {
        try {
            // Snapshot mode reports status 85 and returns true before any scenario or session is
            // created.
            if (CoreAssetFactory.isSnapshotActive()) {
                commissioningListener.notifyStatus(85);
                manager.logger.debug(MESSAGES[6]);
                return true;
            }
            // From here on, each return deletes this scenario, and each return after the session
            // opens also closes the session.
            int scenarioId = manager.connection.createScenario();
    
            // The session is opened in the path's parent directory and the entry gets only the
            // last name component, so a path a/b/c.xml opens in a/b and names the file c.xml.
            final File local = new File(ftpTransferInfo.getPath());
            FileTransferSession ftpWorker = manager.connection.getFileTransferFactory().createSession();
            ftpWorker.open(fileTransferListener, local.getParent());
            ftpTransferInfo.setServer(ftpWorker.getHost());
            // The session's password is copied into the entry as a char array, so the BTS receives
            // the session's own credentials.
            ftpTransferInfo.setPassword(ftpWorker.getPassword().toCharArray());
            ftpTransferInfo.setName(local.getName());
            
            // a result other than 21 is appended to the name
            try {
                // The concatenated text goes to the status, not the name; with the name c.xml and
                // a result of 5, the status becomes c.xml5, and a result of 21 leaves the status
                // untouched.
                int result = ftpWorker.execute();
                if (result != 21) {
                    ftpTransferInfo.setStatus(ftpTransferInfo.getName() + result);
                }
            } catch (Exception e) {
                // Any exception from running the session closes it, deletes the scenario and
                // reports status 300.
                ftpWorker.close();
                manager.connection.deleteScenario(scenarioId);
                commissioningListener.notifyStatus(300);
                return false;
            }
                
            // The message carries the entry as just filled in, so the host, password, name and
            // status set above reach the BTS.
            final StartTransferMessage msg = new StartTransferMessage(scenarioId, false, ftpTransferInfo);
    
            manager.connection.sendToBTS(msg);
            final BtsMessage response = manager.connection.receiveFromBTS(scenarioId);
            // A first reply that is not a ResultMessage goes to the final branch, which reports
            // status 28.
            if (response instanceof ResultMessage) {
                final ResultMessage result = (ResultMessage) response;
                
                if (result.isSuccess()) {
                    // The second reply carries the transfer outcome; the session is closed as soon
                    // as it arrives, before the reply is checked.
                    final BtsMessage reply = manager.connection.receiveFromBTS(scenarioId);
                    ftpWorker.close();
    
                    if (reply instanceof TransferResultMessage) {
                        final TransferResultMessage transferResult = (TransferResultMessage) reply;
                        
                        // Any code other than 36 counts as a failed transfer and reports status
                        // 301.
                        if (transferResult.getCode() == 36) {
    
                            // file transfer was successful, fetch the status of parsing
                            commissioningListener.notifySuccess();
                            // notifySuccess has already fired, so the listener sees the transfer
                            // success even if the later parsing check fails.
                            if (!sendParseRequest) {
                                manager.logger.debug(MESSAGES[0]);
                                manager.connection.deleteScenario(scenarioId);
                                return true;
                            }
                            final ConfirmRequest confirmRequest = new ConfirmRequest(scenarioId);
                            // Start timer, for waiting for the response
                            final ResponseTimeoutTask timeoutTask = new ResponseTimeoutTask(this, scenarioId);
                            // The timer runs 60 * 1000 = 60000 ms and is scheduled before the
                            // request goes out; it is cancelled as soon as receive returns,
                            // whatever the reply is.
                            TimerService.getInstance().schedule(timeoutTask, 60 * 1000, false, 1);
                            manager.connection.sendToBTS(confirmRequest);
                            final BtsMessage re = manager.connection.receiveFromBTS(scenarioId);
                            TimerService.getInstance().cancel(timeoutTask);
                            // The scenario is deleted before the reply is inspected, so none of
                            // the branches below needs further cleanup.
                            manager.connection.deleteScenario(scenarioId);
                            
                            if (re instanceof StatusMessage) {
                                StatusMessage completeMsg = (StatusMessage) re;
                                // Code 34 fires notifyCompleted but returns true only when the
                                // shared pendingState is 0; otherwise it falls through, so code 34
                                // with a nonzero pendingState gives notifyCompleted, then
                                // notifyError(34), and returns false.
                                if (completeMsg.getCode() == 34) {
                                    commissioningListener.notifyCompleted();
                                    if (CommissioningManager.pendingState == 0) {
                                        return true;
                                    }
                                }
                                commissioningListener.notifyError(completeMsg.getCode());
                                return false;
                            } else if (re == null) {
                                // no response received
                                manager.logger.debug(MESSAGES[2]);
                                // A null reply is reported to the listener with error code 68.
                                commissioningListener.notifyError(68);
                                return false;
                            } else {
                                // The class of the unexpected reply is logged between MESSAGES[4]
                                // and MESSAGES[5], and error code 28 is reported.
                                manager.logger.error(MESSAGES[4]
                                        + re.getClass() + MESSAGES[5]);
                                commissioningListener.notifyError(28);
                                return false;
                            }
                        } else {
                            manager.connection.deleteScenario(scenarioId);
                            commissioningListener.notifyStatus(301);
                            return false;
                        }
                        
                    } else {
                        // A transfer reply of any other type logs MESSAGES[1] and reports status
                        // 28.
                        manager.logger.error(MESSAGES[1]);
                        manager.connection.deleteScenario(scenarioId);
                        commissioningListener.notifyStatus(28);
                        return false;
                    }
                    
                } else {
                    // fetching file from the BTS failed
                    ftpWorker.close();
                    // The BTS rejected the StartTransferMessage; its error code is only logged,
                    // while the listener always receives status 302.
                    manager.logger.debug(MESSAGES[3] + result.getErrorCode());
                    manager.connection.deleteScenario(scenarioId);
                    commissioningListener.notifyStatus(302);
                    return false;
                }
                
            } else {
                // The first reply was neither a success nor a failure result; this path closes the
                // session, deletes the scenario and reports status 28.
                ftpWorker.close();
                manager.logger.error(MESSAGES[7]);
                manager.connection.deleteScenario(scenarioId);
                commissioningListener.notifyStatus(28);
                return false;
            }
        } catch (Exception e) {
            throw e;
        }
        
    }
    
    @Override
    protected void cleanup() {
        // get() wraps a failure of execute in an ExecutionException, and its cause is logged with
        // MESSAGES[8].
        try {
            get();
        } catch (ExecutionException e) {
            manager.logger.error(MESSAGES[8], e.getCause());
        }

    }

}
