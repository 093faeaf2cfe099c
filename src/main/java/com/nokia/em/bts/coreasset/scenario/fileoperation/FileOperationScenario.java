/*
 * Drives one file operation on a BTS connection. start hands the work to a FileOperationTask,
 * whose worker thread calls executeScenario. That method opens a scenario and sends a
 * ScenarioRequest carrying the task id, file names and target type. It then waits for one reply,
 * which handleResponse maps to callback calls and a Boolean result. The started field is shared
 * with FileOperationTask: it is set here when the request is sent and cleared by the task's
 * cleanup, which also deletes the scenario named by scenarioId.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario
{
    final Logger logger;
    final BtsConnection connection;
    private FileOperationCallback callback;
    private int taskId;
    protected List<String> fileNames;
    /**
     * A plain package-private boolean, written on the worker thread and read in start without
     * synchronization.
     */
    boolean started = false;
    /**
     * Assigned by executeScenario and read by FileOperationTask.cleanup to delete the scenario.
     */
    int scenarioId;
    private BtsMessage.TargetType entityType = BtsMessage.TargetType.BTS;

    private static final String[] MESSAGES;

    /**
     * Builds each MESSAGES entry by XORing every character with one of five keys, chosen by its
     * index modulo 5, and then interning the result.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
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
                        key = 69;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 6;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            MESSAGES[n] = new String(chars).intern();
        }
    }

    public FileOperationScenario(BtsConnection connection,
                                 FileOperationCallback callback,
                                 int taskId,
                                 List<String> fileNames)
    {
        this.callback = callback;
        this.taskId = taskId;
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileNames = fileNames;
    }

    public FileOperationScenario(BtsConnection connection,
                                 FileOperationCallback callback,
                                 int taskId,
                                 List<String> fileNames,
                                 BtsMessage.TargetType entityType)
    {
        this(connection, callback, taskId, fileNames);
        this.entityType = entityType;
    }

    @Override
    public void start()
    {
        logger.trace(MESSAGES[3]);
        // Refuses a new run while started is true. The flag is set on the worker thread inside
        // executeScenario, not here.
        if (started)
        {
            logger.debug(
                MESSAGES[4]);
            throw new IllegalStateException(MESSAGES[2]);
        }
        new FileOperationTask(this).start();
    }

    protected Object executeScenario()
    {
        // With a snapshot active, it reports code 85 and returns false before started is set or
        // any scenario is created. scenarioId therefore keeps its previous value.
        if (CoreAssetFactory.isSnapshotActive())
        {
            logger.debug(
                MESSAGES[1]);
            callback.onError(85);
            return false;
        }

        started = true;
        scenarioId = connection.createScenario();
        ScenarioRequest request = new ScenarioRequest(scenarioId,
                                                      taskId,
                                                      fileNames,
                                                      entityType);
        connection.sendToBTS(request);

        // Waits, with a limit of 60000, for the one reply tied to this scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        return handleResponse(response);
    }

    private Object handleResponse(BtsMessage response)
    {
        if (response instanceof ResultMessage)
        {
            ResultMessage result = (ResultMessage) response;
            // With FileOperationFlags.flag clear, a success calls onCompleted and returns true.
            // With the flag set, onCompleted is followed by the error log and onError with the
            // result's error code, and the return value is still true.
            if (result.isSuccessful())
            {
                logger.debug(
                    MESSAGES[7]);
                callback.onCompleted();
                if (!FileOperationFlags.flag)
                {
                    return result.isSuccessful();
                }
            }
            logger.error(
                MESSAGES[6]);
            callback.onError(result.getErrorCode());
            return result.isSuccessful();
        }
        else if (response instanceof ErrorMessage)
        {
            logger.debug(
                MESSAGES[8]);
            callback.onError(68);
        }
        else
        {
            logger.error(
                MESSAGES[5]);
            callback.onError(28);
        }
        return false;
    }

    @Override
    public boolean cancel()
    {
        logger.debug(
            MESSAGES[0]);
        // Signals that cancelling did not happen; the worker task keeps running.
        return false;
    }

    public BtsMessage.TargetType getEntityType()
    {
        return entityType;
    }

    /**
     * Affects a run only if it is called before executeScenario builds the request.
     */
    public void setEntityType(BtsMessage.TargetType entityType)
    {
        this.entityType = entityType;
    }
}
