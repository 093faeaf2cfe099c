/*
 * Asks a BTS over a BtsConnection for a software download and, if the BTS answers with an active
 * transfer, sets up a FileReceiver and then announces the file back to the BTS. start runs
 * download on a DownloadTask thread and uses the package-visible started flag to refuse
 * overlapping runs; DownloadTask clears the flag after each run. Outcomes go to the
 * FileTransferSourceInfo as a result string or a status code. cancel swaps that sink for a new
 * FileTransferHandler, interrupts the BTS scenario and cancels any receiver. In snapshot mode
 * download sends nothing to the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.message.SoftwareDownloadRequest;
import com.nokia.em.bts.coreasset.message.TransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.CoreAssetFactory;

import org.apache.log4j.Logger;

public class SoftwareDownloadScenario implements Scenario {
    /**
     * Set in start and cleared by DownloadTask.cleanup once the download thread finishes.
     */
    boolean started = false;
    Logger logger;
    private FileReceiver transferHandle;
    private int scenarioId;
    /**
     * 240000 ms, four minutes, is how long download waits for the BTS reply to its request.
     */
    private static final int TIMEOUT_MS = 240000;
    private BtsConnection connection;
    private FileTransferSourceInfo fileTransfer;
    /**
     * Defaults to BTS; the three-argument constructor overrides it, and it is placed in every
     * SoftwareDownloadRequest.
     */
    private TargetType source = TargetType.BTS;

    // log messages, stored encoded
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    
    public SoftwareDownloadScenario(BtsConnection c, FileTransferSourceInfo f) {
	logger = Logger.getLogger(getClass()); 
    	connection = c;
    	fileTransfer = f;
    }
    
    public SoftwareDownloadScenario(BtsConnection c, FileTransferSourceInfo f, TargetType s) {
	this(c, f);
	source = s;
    }    
    
    @Override
    public void start() {
	if (started) {
	    // A second start while a download thread is still marked running is rejected, not queued.
	    throw new IllegalStateException(MESSAGES[1]);
	} 
	started = true;
	WorkerThread thread = new DownloadTask(this);
	thread.start();
    }
    
    /**
     * Runs on the DownloadTask thread; true means the BTS answered with a transfer, false means it
     * did not.
     */
    protected Object download() {
        // Are we in snapshot mode?
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(MESSAGES[4]);
            // Snapshot mode reports a result at once and returns true without creating a BTS
            // scenario.
            fileTransfer.reportResult(String.valueOf(85));
            return true;
        }

        scenarioId = connection.createScenario();
        SoftwareDownloadRequest downloadMessage = new SoftwareDownloadRequest(scenarioId, source);
        
        // send to BTS
        connection.sendToBTS(downloadMessage);

        // receive from BTS
        BtsMessage fromBTS = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
        // The scenario id is deleted as soon as the one reply arrives, whatever its type; the
        // FileTransferMessage sent below still carries that id.
        connection.deleteScenario(scenarioId);

        // A reply of any other type, or a null one, which fails instanceof, reports status 37 and
        // returns false, so DownloadTask logs an error.
        if (fromBTS instanceof TransferMessage) {
            TransferMessage tMessage = (TransferMessage) fromBTS;
            FileEntry file = tMessage.getTransfer();
            
            String fileName = file.getName();

            if (tMessage.isActive()) {
                // prepare the receiving side before announcing the file to the BTS
                DownloadListener listener = new DownloadListener(fileTransfer);

                try {
		    transferHandle = connection.getFileTransferFactory().createReceiver();
		    transferHandle.setFile(file);
		    transferHandle.setListener(listener);
                } catch (FileTransferException fte) {
		    // If the receiver cannot be set up, the file name is reported and execution carries on
		    // to send the FileTransferMessage.
		    logger.error(MESSAGES[3] + fte.toString());
		    fileTransfer.reportResult(fileName);
                }

                FileTransferMessage message = new FileTransferMessage(scenarioId, new String[] { file.getName() });

                connection.sendToBTS(message);
            } else {
                logger.debug(MESSAGES[2]);
                fileTransfer.reportResult(fileName);
            }

            // True is returned for both active and inactive transfers; only a reply that is not a
            // transfer counts as failure.
            return true;
            
        } else {
            fileTransfer.reportStatus(37);
            return false;
        }
    }

    @Override
    public boolean cancel() {
        // Any later report made through this field goes to the new handler rather than to the sink
        // passed to the constructor.
        fileTransfer = new FileTransferHandler();

        if (connection != null) {
            logger.debug(MESSAGES[0]);
            // scenarioId holds the last id from createScenario, and stays 0 if download has not
            // yet reached that call.
            connection.interruptScenario(scenarioId);
        }

        if (transferHandle != null) {
            transferHandle.cancel();
        }

        return true;
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
}
