/*
 * Runs a commissioning exchange with a BTS connection on a worker thread and reports the outcome
 * through a CommissioningCallback. The constructor sets up two parallel lists of pending names.
 * CommissioningTask fills them as it starts each file transfer, and the inner FileTransferListener
 * empties them as transfer events arrive. Only start does real work, and cancel just logs. The
 * static retryFlag is shared with CommissioningTask, which may toggle it, and the constructor uses
 * it to toggle CoreAssetFactory.snapshotMode.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario
{
    final CommissioningCallback callback;
    final Logger logger;
    final BtsConnection connection;
    /**
     * Copy-on-write lists let the worker thread add names while listener events remove them,
     * without external locking.
     */
    protected List<String> pendingFiles;
    protected List<String> pendingTransfers;
    BtsMessage.TargetType entityType = BtsMessage.TargetType.BTS;

    /**
     * Static and mutable, so it affects every instance. It is read in each constructor and at the
     * start of each task run, and CommissioningTask can toggle it.
     */
    public static boolean retryFlag;

    private static final String MESSAGE;

    /**
     * Builds MESSAGE by XORing each character with one of five keys, chosen by the character's
     * position modulo 5, and then interns the result.
     */
    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        MESSAGE = new String(chars).intern();
    }

    public CommissioningScenario(CommissioningCallback callback, BtsConnection connection)
    {
        // The local shadows the static field, so the check below uses the value seen on entry.
        boolean retryFlag = CommissioningScenario.retryFlag;

        this.callback = callback;
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        pendingFiles = new CopyOnWriteArrayList<String>();
        pendingTransfers = new CopyOnWriteArrayList<String>();

        if (retryFlag)
        {
            // Each construction with the flag set toggles the global snapshot mode, so two such
            // constructions cancel each other out.
            CoreAssetFactory.snapshotMode = !CoreAssetFactory.snapshotMode;
        }
    }

    public CommissioningScenario(CommissioningCallback callback, BtsConnection connection, BtsMessage.TargetType entityType)
    {
        this(callback, connection);
        this.entityType = entityType;
    }

    @Override
    public boolean cancel()
    {
        logger.debug(MESSAGE);
        // Always reports success, but no running task is stopped.
        return true;
    }

    @Override
    public void start()
    {
        new CommissioningTask(this).start();
    }

    /**
     * The handlers assume transfers finish in the order they started, because every event removes
     * the head of both lists. Both lists receive the same names, so either head names the same
     * file. An event with both lists empty throws IndexOutOfBoundsException.
     */
    class FileTransferListener extends FileTransferHandler
    {
        @Override
        public void transferAborted(String fileId)
        {
            pendingTransfers.remove(0);
            callback.onFileAborted(pendingFiles.remove(0));
        }

        @Override
        public void transferCompleted(String transferId, long size)
        {
            pendingFiles.remove(0);
            callback.onFileCompleted(pendingTransfers.remove(0));
        }

        @Override
        public void transferFailed(String errorCode)
        {
            pendingTransfers.remove(0);
            callback.onFileFailed(errorCode, pendingFiles.remove(0));
        }
    }
}
