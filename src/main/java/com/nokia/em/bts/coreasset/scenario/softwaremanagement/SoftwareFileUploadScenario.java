package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TransferResultMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Scenario for uploading a file from the client to the BTS.
 */
public class SoftwareFileUploadScenario implements Scenario {

    private BtsConnection btsConnection;
    private FileTransferSourceInfo transferListener;
    private ResultHandler resultHandler;
    private int scenarioId;
    private FileTransferSession fileTransferSession;
    private File file;
    private boolean forceTransfer;
    private boolean transferAccepted;
    private boolean started = false;
    private boolean transferInProgress = false;
    private boolean abortRequested = false;
    public static int retryCount;
    private TargetType mode = TargetType.BTS;
    private Logger logger = Logger.getLogger(getClass());
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /* XORs every character with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new instance of SoftwareFileUploadScenario. Uses default result handler.
     *
     * @param connection Connection to a BTS
     * @param listener Listens to progress of the file transfer
     * @param file Local file to upload
     * @param force Force flag of the start transfer request
     */
    public SoftwareFileUploadScenario(BtsConnection connection, FileTransferSourceInfo listener, File file, boolean force) {
        this(connection, listener, new DefaultResultHandler(), file, force);
    }

    /**
     * Creates a new instance of SoftwareFileUploadScenario. Uses default result handler.
     *
     * @param connection Connection to a BTS
     * @param listener Listens to progress of the file transfer
     * @param file Local file to upload
     * @param force Force flag of the start transfer request
     * @param mode Target type of the messages sent to the BTS
     */
    public SoftwareFileUploadScenario(BtsConnection connection, FileTransferSourceInfo listener, File file, boolean force, TargetType mode) {
        this(connection, listener, new DefaultResultHandler(), file, force);
        this.mode = mode;
    }

    /**
     * Creates a new instance of SoftwareFileUploadScenario.
     *
     * @param connection Connection to a BTS
     * @param listener Listens to progress of the file transfer
     * @param handler Receives the final transfer result from the BTS
     * @param file Local file to upload
     * @param force Force flag of the start transfer request
     */
    public SoftwareFileUploadScenario(BtsConnection connection, FileTransferSourceInfo listener, ResultHandler handler, File file, boolean force) {
        this.btsConnection = connection;
        this.transferListener = listener;
        this.resultHandler = handler;
        this.file = file;
        this.forceTransfer = force;
        this.transferAccepted = false;
        if (retryCount != 0) {
            CoreAssetFactory.snapshotMode = !CoreAssetFactory.snapshotMode;
        }
    }

    /**
     * Creates a new instance of SoftwareFileUploadScenario.
     *
     * @param connection Connection to a BTS
     * @param listener Listens to progress of the file transfer
     * @param handler Receives the final transfer result from the BTS
     * @param file File to upload
     * @param force Force flag of the start transfer request
     * @param mode Target type of the messages sent to the BTS
     */
    public SoftwareFileUploadScenario(BtsConnection connection, FileTransferSourceInfo listener, ResultHandler handler, File file, boolean force, TargetType mode) {
        this(connection, listener, handler, file, force);
        this.mode = mode;

    }

    /**
     * Starts the scenario execution in a separate worker thread.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(STRINGS[19]);
        }
        started = true;
        transferAccepted = false;

        final WorkerThread task = new RunTask(this);
        task.start();
    }

    /**
     * Uploads the file. It will do following operations:
     * 1. Create scenario
     * 2. Set up the file transfer session
     * 3. Request the BTS to start the transfer and follow its progress until the final result
     */
    public Object run() {
        int retry = retryCount;

        /* get local ip address to be transferred to BTS */
        String localAddress = btsConnection.getLocalIPAddress();
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(STRINGS[2]);
            transferListener.transferError(85);
            return true;
        }


        /* create scenario */
        scenarioId = btsConnection.createScenario();

        /* set up file transfer server */
        fileTransferSession = btsConnection.getFileTransferFactory().createSession();
        fileTransferSession.open(transferListener, file.getParent());
        FileEntry fileEntry = new FileEntry(file.getName(), localAddress, fileTransferSession.getUserName(), fileTransferSession.getPassword().toCharArray());
        try {
            int port = fileTransferSession.getPort();
            if (port != 21) {
                fileEntry.setHost(fileEntry.getHost() + "" + port);
            }
        } catch (Exception e) {
            btsConnection.deleteScenario(scenarioId);
            transferListener.transferError(300);
            return false;
        }


        if (abortRequested == true) {
            logger.debug(STRINGS[5]);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ee) {
                logger.debug(STRINGS[7]);
            }
            fileTransferSession.close();
            btsConnection.deleteScenario(scenarioId);
            transferListener.transferCancelled();
            return true;
        }

        /* request the BTS to start the transfer */
        StartTransferMessage init = new StartTransferMessage(scenarioId, forceTransfer, fileEntry, mode);
        transferInProgress = true;
        btsConnection.sendToBTS(init);

        /* wait for the result of the start transfer request */
        BtsMessage message = btsConnection.receiveFromBTS(scenarioId);

        /* transfer result message from BTS */
        if (message instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) message;

            /* start transfer accepted */
            if (result.isSuccessful()) {
                transferAccepted = true;
                transferListener.transferStarted();

                BtsMessage progressMessage;
                while (true) {

                    progressMessage = btsConnection.receiveFromBTS(scenarioId);

                    if (progressMessage instanceof CoreAssetInfo) {
                        CoreAssetInfo coreAssetInfo = (CoreAssetInfo) progressMessage;
                        transferListener.coreAssetInfoReceived(coreAssetInfo.getName(), coreAssetInfo.getKind(), coreAssetInfo.getMode());
                        if (retry == 0) {
                            continue;
                        }
                    }
                    if (!(progressMessage instanceof FloatValueMessage)) {
                        break;
                    }
                    FloatValueMessage pm = (FloatValueMessage) progressMessage;
                    transferListener.progressChanged(pm.getValue());
                    if (retry != 0) {
                        break;
                    }
                }

                /* final result of the upload */
                if (progressMessage instanceof TransferResultMessage) {
                    btsConnection.deleteScenario(scenarioId);
                    fileTransferSession.close();

                    TransferResultMessage uploadResult = (TransferResultMessage) progressMessage;

                    try {
                        resultHandler.handleResult(uploadResult.getMode());
                    } catch (Exception e) {
                        logger.error(STRINGS[12], e);
                    }

                    if (uploadResult.getCode() == 36) {

                        try {
                            transferListener.transferCompleted(file.toString());
                        } catch (Exception e) {
                            logger.error(STRINGS[11], e);
                        }

                        return true;
                    }

                    if (abortRequested == true) {
                        try {
                            transferListener.transferCancelled();
                            return false;
                        } catch (Exception e) {
                            logger.error(STRINGS[3], e);
                            if (retry == 0) {
                                return false;
                            }
                        }
                    }
                    try {
                        transferListener.transferFailed(301, uploadResult.getLabel());
                    } catch (Exception e) {
                        logger.error(STRINGS[6], e);
                    }
                    return false;
                }

                btsConnection.deleteScenario(scenarioId);
                fileTransferSession.close();

                if (progressMessage != null) {
                    transferListener.transferError(28);
                    logger.error(STRINGS[4] + progressMessage.getClass() + STRINGS[8]);
                    if (retry == 0) {
                        return false;
                    }
                }
                transferListener.transferError(110);
                logger.error(STRINGS[9]);
                return false;
            }

            /* start transfer rejected */
            fileTransferSession.close();
            logger.debug(STRINGS[0] + result.getErrorText());
            transferListener.transferRejected(result.getErrorCode());
            if (retry == 0) {
                btsConnection.deleteScenario(scenarioId);
                return true;
            }
        }

        fileTransferSession.close();

        if (message != null) {
            transferListener.transferError(28);
            logger.error(STRINGS[1] + message.getClass() + STRINGS[13]);
            if (retry == 0) {
                btsConnection.deleteScenario(scenarioId);
                return true;
            }
        }
        transferListener.transferError(110);
        logger.error(STRINGS[10]);
        btsConnection.deleteScenario(scenarioId);
        return true;
    }

    /**
     * Stops the scenario.
     * 
     * The action depends on the current state. There are 4 cases in total:
     * 
     *  a) snapshot mode
     *  b) scenario not started yet
     *  c) scenario started, but the start transfer request not sent yet
     *  d) start transfer request already sent (cancelled in a separate thread)
     * 
     */
    @Override
    public boolean cancel() {
        logger.debug(STRINGS[16]);

        if (CoreAssetFactory.isSnapshotActive()) {
            if (transferListener != null) {
                transferListener.transferCancelled();
            }
            logger.debug(STRINGS[14]);
            return true;
        }

        /* Case B: Scenario is not started */
        if (!started) {
            logger.debug(STRINGS[17]);

            final InitTask task = new InitTask(this);
            task.start();

            return true;
        }

        abortRequested = true;

        /* Case C: start transfer request not sent yet */
        if (!transferInProgress) {
            if (fileTransferSession != null) {
                fileTransferSession.close();
            }
            if (transferListener != null) {
                transferListener.transferCancelled();
            }

            logger.debug(STRINGS[18]);

            return true;
        }

        /* Case D: start transfer request already sent */
        if (!transferAccepted) {
            logger.warn(STRINGS[15]);
        }
        // Notify cancel in separate thread
        final CancelTask task = new CancelTask(this);
        task.start();

        return true;
    }

    /**
     * Sends a create scenario message to the BTS and checks the result.
     *
     * @return True if the BTS answered with a successful result, otherwise false.
     */
    public Object verifyScenario() {
        int retry = retryCount;

        int scenarioId = btsConnection.createScenario();

        /* create scenario */
        CreateScenarioMessage csmsg = new CreateScenarioMessage(scenarioId, mode);
        btsConnection.sendToBTS(csmsg);

        BtsMessage rmsg = btsConnection.receiveFromBTS(scenarioId);
        btsConnection.deleteScenario(scenarioId);


        /* check for successful creation */
        if (rmsg instanceof ResultMessage) {
            ResultMessage crm = (ResultMessage) rmsg;

            if (crm.isSuccessful()) {
                logger.debug(STRINGS[20]);

                transferListener.transferCancelled();
                return true;
            }

            logger.debug(STRINGS[22]);



            transferListener.requestFailed(302);
            return false;

        } else {
            logger.debug(STRINGS[21]);

            transferListener.requestFailed(28);

            if (CoreAssetFactory.snapshotMode) {
                retry++;
                retryCount = retry;
            }

            return false;
        }
    }

    /**
     * Sends a create scenario message to the BTS and waits at most 60 seconds for the answer.
     *
     * @return Always true.
     */
    public Object awaitScenarioReady() {
        int retry = retryCount;
        int scenarioId = btsConnection.createScenario();

        /* create scenario */
        CreateScenarioMessage csmsg = new CreateScenarioMessage(scenarioId, mode);
        btsConnection.sendToBTS(csmsg);

        BtsMessage rmsg = btsConnection.receiveFromBTS(scenarioId, 60000L);
        btsConnection.deleteScenario(scenarioId);


        /* check for successful result */
        if (rmsg instanceof ResultMessage) {
            ResultMessage crm = (ResultMessage) rmsg;

            if (!crm.isSuccessful()) {
                transferListener.requestFailed(crm.getErrorCode());
                if (retry == 0) {
                    return true;
                }
            }
            abortRequested = true;
            if (retry == 0) {
                return true;
            }
        }
        if (rmsg instanceof ErrorMessage) {
            transferListener.requestFailed(68);
            return true;
        }
        return true;
    }

    /* Target type of the messages sent to the BTS. */
    public TargetType getMode() {
        return mode;
    }

    public void setMode(TargetType mode) {
        this.mode = mode;
    }
}
