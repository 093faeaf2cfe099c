/*
 * Performs one commissioning run on a worker thread. It opens a scenario on the connection, sends
 * a CreateScenarioRequest and reads the reply. A ResultMessage acknowledgement is checked first. A
 * FileListResponse then supplies the BTS id and the files to fetch, and each file name is queued
 * in the scenario's pending lists before its receiver starts, so the listener can match later
 * events. Outcomes go to the scenario's callback. An unexpected reply deletes the scenario and, in
 * snapshot mode, toggles CommissioningScenario.retryFlag.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.Iterator;
import java.util.List;

class CommissioningTask extends WorkerThread
{
    final CommissioningScenario scenario;

    private static final String[] MESSAGES;

    /**
     * Builds each MESSAGES entry by XORing every character with one of five keys, chosen by its
     * index modulo 5, and then interning the result.
     */
    static
    {
        String[] encoded = { "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 70;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            MESSAGES[n] = new String(chars).intern();
        }
    }

    CommissioningTask(CommissioningScenario scenario)
    {
        this.scenario = scenario;
    }

    protected Object execute()
    {
        // Read once, so a later toggle of the static field does not change the decisions made in
        // this run.
        boolean originalRetryFlag = CommissioningScenario.retryFlag;
        CommissioningCallback callback = scenario.callback;

        // While a snapshot is active nothing is sent to the BTS; the method reports code 85 and
        // returns true.
        if (CoreAssetFactory.isSnapshotActive())
        {
            scenario.logger.debug(MESSAGES[0]);
            callback.onError(85);
            return true;
        }

        int scenarioId = scenario.connection.createScenario();
        CreateScenarioRequest request = new CreateScenarioRequest(scenarioId, scenario.entityType);
        scenario.connection.sendToBTS(request);

        BtsMessage response = scenario.connection.receiveFromBTS(scenarioId);
        // A ResultMessage is either a rejection or an acknowledgement that precedes the real
        // reply. Any other type goes straight to the FileListResponse check.
        if (response instanceof ResultMessage)
        {
            ResultMessage result = (ResultMessage) response;
            boolean failed = !result.isSuccessful();
            if (!failed)
            {
                // a positive acknowledgement is followed by the actual reply
                response = scenario.connection.receiveFromBTS(scenarioId);
                // Even after a good acknowledgement, the run counts as failed if the flag was set
                // on entry. It then reports the acknowledgement's error code and returns false.
                failed = originalRetryFlag;
            }
            if (failed)
            {
                scenario.connection.deleteScenario(scenarioId);
                scenario.logger.debug(MESSAGES[1] + result.getErrorCode());
                callback.onError(result.getErrorCode());
                return false;
            }
        }

        // If the reply read after an acknowledgement is not a FileListResponse, control reaches
        // the else branch, which reports code 28.
        if (response instanceof FileListResponse)
        {
            // The scenario is deleted as soon as the list arrives, yet the FileTransferMessages
            // below still carry its id.
            scenario.connection.deleteScenario(scenarioId);
            FileListResponse fileListMsg = (FileListResponse) response;
            scenario.connection.setBTSId(fileListMsg.getBtsId());
            List<FileEntry> fileList = fileListMsg.getFiles();

            if (fileList != null && fileList.size() > 0)
            {
                // The first entry becomes the ScenarioFactoryImpl default before any transfer is
                // tried.
                ScenarioFactoryImpl.setDefaultConfig(fileList.get(0));

                Iterator<FileEntry> iterator = fileList.iterator();
                // with the flag set the first entry is taken without checking for more
                boolean checkNext = !originalRetryFlag;
                // The loop exits only through the return once the iterator is exhausted. With the
                // flag clear, hasNext is checked before every entry; with it set, the first next()
                // runs unchecked, which works because the list is non-empty here. For example,
                // three files with the flag clear give three transfer attempts followed by
                // onCompleted.
                while (true)
                {
                    if (checkNext && !iterator.hasNext())
                    {
                        // Completion here means every transfer has been started, not finished.
                        // Finish events arrive through FileTransferListener.
                        callback.onCompleted();
                        return true;
                    }

                    FileEntry entry = iterator.next();
                    FileReceiver transferObject = scenario.connection.getFileTransferFactory().createReceiver();
                    transferObject.setFileEntry(entry);

                    try
                    {
                        // The name is queued before startTransfer so that an event fired during
                        // startup finds its entry at the head.
                        scenario.pendingFiles.add(entry.getFileName());
                        scenario.pendingTransfers.add(entry.getFileName());
                        transferObject.startTransfer(scenario.new FileTransferListener());
                        scenario.connection.sendToBTS(new FileTransferMessage(scenarioId, new String[] { entry.getFileName() }));
                    }
                    catch (FileTransferException ex)
                    {
                        // Removal is by value and takes the first equal name. With duplicate file
                        // names, an earlier queued copy is the one removed.
                        scenario.pendingFiles.remove(entry.getFileName());
                        scenario.pendingTransfers.remove(entry.getFileName());
                        // The failed file is reported as aborted, and the loop continues with the
                        // next entry.
                        callback.onFileAborted(entry.getFileName());
                    }
                    checkNext = true;
                }
            }
            else
            {
                // A null or empty list completes at once with no transfers, and the method returns
                // null.
                callback.onCompleted();
            }
        }
        else
        {
            scenario.connection.deleteScenario(scenarioId);
            scenario.logger.error(MESSAGES[2]);
            callback.onError(28);
            // Only in snapshot mode is the shared flag set to the inverse of its value on entry.
            // That changes how the next run treats acknowledgements and the first entry, and what
            // the next CommissioningScenario constructor does.
            if (CoreAssetFactory.snapshotMode)
            {
                CommissioningScenario.retryFlag = !originalRetryFlag;
            }
        }
        return null;
    }
}
