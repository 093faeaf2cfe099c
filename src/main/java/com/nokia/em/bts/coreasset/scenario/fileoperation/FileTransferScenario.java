/*
 * Requests a file or folder listing from a BTS under a connection scenario, then pulls each listed
 * file through a FileReceiver and reports progress to a FileOperationListener. start marks the
 * object as started once and hands it to a ScenarioStarter. execute creates a scenario id, sends
 * the command and waits for one reply. A FileDataMessage reply goes to handleResponse, which
 * receives the files one by one, acknowledges the received paths and deletes the scenario, or
 * re-runs execute after a delay. transferredNames and pendingNames are shared with the inner
 * TransferListener, which pops their heads, so callbacks are matched to paths in the order the
 * files were queued.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**A request/response scenario implementation to transfer files from target */
public class FileTransferScenario implements Scenario {

	private final Logger logger;

	/** Connection **/
	private final BtsConnection connection;
	/**Listener for responses */
	private FileOperationListener listener;

	/** Target BTS identifier */
	private int btsId;


	/** transferredNames set during filetransfer */
	protected List<String> transferredNames;
	/**
	 * Paths queued for receiving whose onStarted callback has not yet arrived; onStarted removes
	 * the head.
	 */
	protected List<String> pendingNames;
	/**
	 * Receivers currently in receive; cancel() cancels each one. The copy-on-write list lets
	 * cancel iterate while handleResponse adds and removes receivers without a
	 * ConcurrentModificationException.
	 */
	private List<FileReceiver> transfers;

	/** Controller request id */
	private int scenarioId;

	/** Requested filename / folder */
	private String name = null;

	/** Requested mode */
	private int mode = -1;

	/** possible desired target directory */
	private File targetDir = null;


	/** targe mode **/
	private TargetType sendMode = TargetType.BTS;

	/** result code from filedataMessage **/
	private int resultCode;

	/** Max request retries **/
	private int maxRetries;

	/** current retry count **/
	private int retryCount;

	/** retry delay in seconds **/
	private int retryDelay;
	/** receive timeout used when the request is retried **/
	int receiveTimeout = -1;
	
	/**
	 * Set by start and never reset here, so each instance can be started only once.
	 */
	private boolean started = false;
	
	/**
	 * Chooses the FileTransferMessage constructor used to acknowledge received paths; true also
	 * passes btsId.
	 */
	private boolean overwrite;

	
	

	
	/**
	 * @param overwrite the overwrite to set
	 */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	/**
	 * In this base form maxRetries stays 0, so the result-code-27 retry never runs: retryCount is
	 * already 1 when it is checked. name stays null, mode stays -1 and receiveTimeout stays -1.
	 */
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId) {

		this.listener = listener;
		this.btsId = btsId;
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		transferredNames = new CopyOnWriteArrayList<String>();
		pendingNames = new CopyOnWriteArrayList<String>();
		transfers = new CopyOnWriteArrayList<FileReceiver>();
		

	}
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId,TargetType sendMode) {
		this(connection,listener, btsId);
		this.sendMode=sendMode;
	}
	/**
	 * maxAttempts counts every execute call, not only retries. With 3, the counts 1 and 2 pass the
	 * check and retry, and 3 < 3 stops, giving three attempts in total.
	 */
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId,TargetType sendMode,int maxAttempts, int retryDelay) {
		this(connection,listener, btsId,sendMode);
		this.maxRetries=maxAttempts;
		this.retryDelay=retryDelay;
	}
	/**
	 * receiveTimeout is used only when execute is re-run by a retry; the first call's timeout
	 * comes from the caller.
	 */
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId,
			int receiveTimeout, TargetType sendMode) {
		this(connection,listener, btsId,sendMode);
		this.receiveTimeout = receiveTimeout;
	}
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId, String name) {
		this(connection,listener, btsId);
		this.name = name;

	}
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId, String name, TargetType sendMode) {
		this(connection,listener, btsId,name);
		this.sendMode = sendMode;
	}

	/** Constructor setting a target directory for the received files */
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId, String name, File targetDir) {
		this(connection,listener, btsId, name);
		this.targetDir = targetDir;

	}
	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int btsId,
			String name, int mode, int receiveTimeout) {
		this(connection,listener, btsId, name);
		// A mode other than -1 makes execute use the ScenarioCommandMessage constructor that
		// carries the mode.
		this.mode = mode;
		this.receiveTimeout = receiveTimeout;
	}
	@Override
	public void start() {
		// A second start on the same instance throws IllegalStateException.
		if (this.isStarted()) {
			logger.debug(strings[4]);
			throw new IllegalStateException( strings[3]);
		}
		setStarted(true);
		final ScenarioStarter starter = new ScenarioStarter(this);
		starter.start();


	}

	/**
	 * Cancels the scenario and any running transfers
	 */
	@Override
	public boolean cancel() {
		// The listener is swapped first, so callbacks that arrive while the scenario and transfers
		// are being torn down are not reported to the caller's listener.
		listener=new SilentFileOperationListener();
		if (connection != null) {
			logger.debug(strings[0]);
			connection.interruptScenario(scenarioId);
		}


		// Only receivers still inside receive are in this list, because handleResponse removes
		// each one after its receive returns or throws.
		if (!transfers.isEmpty()) {
			logger.debug(strings[2]);
			for (final FileReceiver transfer : this.transfers) {
				transfer.cancel();

			}
		}
		logger.debug(strings[1]);
		return true;
	}

	private  void setStarted(boolean started) {
		this.started = started;
	}
	protected boolean isStarted() {
		return started;
	}

	public TargetType getSendMode() {
		return sendMode;
	}
	public void setSendMode(TargetType sendMode) {
		this.sendMode = sendMode;
	}
	/**
	 * Returns true for an active snapshot or a completed transfer, false for an error reply or
	 * exhausted retries, and null when sending fails or the reply is of an unexpected kind.
	 */
	@SuppressWarnings("boxing")
	protected Object execute(int timeout) {

		// While a snapshot is active, reports status 85 and succeeds without contacting the BTS.
		if (CoreAssetFactory.isSnapshotActive()) {
			logger.debug(strings[6]);
			listener.onStatus(85);
			return true;
		}

		// Counts every attempt, including the first, against maxRetries.
		retryCount++;

		// Each attempt, retries included, gets a new scenario id; every failing path below deletes
		// it again.
		scenarioId = connection.createScenario();

		ScenarioCommandMessage scenarioMessage;
		if (mode == -1) { 
			scenarioMessage = new ScenarioCommandMessage(scenarioId, btsId,
					name, sendMode);
		}
		else 
			scenarioMessage = new ScenarioCommandMessage(scenarioId, btsId,
					name, mode, sendMode);


		/* RETURN NULL IF MESSAGE CANNOT BE SENT TO BTS */
		if (!connection.sendToBTS(scenarioMessage)) {
			logger.error(strings[8]);
			listener.onStatus(37);
			connection.deleteScenario(scenarioId);
			return null;
		}

		// A timeout of zero or less waits without a timeout.
		BtsMessage message = null;

		/* WAIT MESSAGE, WITH THE GIVEN TIMEOUT IF POSITIVE */
		if (timeout > 0)
			message = connection.receiveFromBTS(scenarioId, timeout);
		else
			message = connection.receiveFromBTS(scenarioId);


		if (message instanceof ErrorMessage) {
			logger.debug(strings[5]);
			connection.deleteScenario(scenarioId);
			listener.onStatus(68);
			return false;

		}
		/* start responding to listener*/
		else if (message instanceof FileDataMessage) {

			/* CALL METHOD TO HANDLE FILE DATA */
			return handleResponse(message);

		}

		else  {
			/* RECEIVED ANOTHER MESSAGE - > ERROR WHATEVER */
			logger.error(strings[7]);
			// A null reply also ends up here, because instanceof is false for null. The status is
			// 28 or 87 depending on whether the BTS is still connected.
			if (connection.isBTSConnected())
				listener.onStatus(
						28);
			else
				listener.onStatus(
						87);
			connection.deleteScenario(scenarioId); 


		}

		return null;


	}
	/**
	 * Receives the files listed in the file data response, or retries the request
	 * while the BTS reports result code 27.
	 */
	private Object handleResponse(BtsMessage message) {

		// The cast holds because execute calls this only for a FileDataMessage.
		final FileDataMessage fileDataMessage = (FileDataMessage) message;
		resultCode = fileDataMessage.getResultCode();
		final List<FileEntry> targetList = fileDataMessage.getFiles();

		// A non-empty list always ends with onCompleted and true, whatever the result code. Only
		// an empty list reaches the retry check below.
		if (targetList.size() > 0) {
			// Only the first entry is handed to ScenarioFactoryImpl.
			ScenarioFactoryImpl.storeFileEntry(targetList.get(0));

			final Iterator<FileEntry> i = targetList.iterator();

			final List<String> sendList = new ArrayList<String>();

			while (i.hasNext()) {

				final FileEntry fileEntry = i.next();
				final String tmpName = new String(fileEntry.getRawName());

				// An entry matched by type, category, raw name or path is reported as not received
				// and is left out of the acknowledged list.
				if (fileEntry.getType().equalsIgnoreCase(strings[15])) {
					listener.onFileNotReceived(fileEntry.getPath());
				} else {
					if (fileEntry.getCategory().equalsIgnoreCase(
							strings[13])) {
						listener.onFileNotReceived(fileEntry.getPath());
					}
					else if (tmpName.equalsIgnoreCase(strings[10])) {
						listener.onFileNotReceived(fileEntry.getPath());
					} else if (fileEntry.getPath().equalsIgnoreCase(
							strings[12])) {
						listener.onFileNotReceived(fileEntry.getPath());
					} else {

						final FileReceiver receiver = connection
								.getFileTransferFactory().createReceiver();
						receiver.setEntry(fileEntry);

						// Keeps only the file name under targetDir. For example, an entry path
						// "/a/b/log.txt" with targetDir "out" becomes "out/log.txt".
						if (targetDir != null) {
							final File file = new File(
									fileEntry.getPath());
							final String name = file.getName();
							final String majorPath = targetDir.getPath();
							final File finalFile = new File(majorPath, name);
							receiver.setTargetPath(finalFile.getPath());
						}

						try {
							
							// The path is queued before receive so that the TransferListener
							// callbacks fired during the transfer can pop it.
							transferredNames.add(fileEntry.getPath());
							pendingNames.add(fileEntry.getPath());
							transfers.add(receiver);
							receiver.receive(new TransferListener());
							transfers.remove(receiver);
							sendList.add(fileEntry.getPath());

							
						} catch (final FileTransferException ex) {
							// Removal here is by value. A 404 error code is not reported; any
							// other error is reported as not received.
							transferredNames.remove(fileEntry.getPath());
							pendingNames.remove(fileEntry.getPath());
							transfers.remove(receiver);
							if (ex.getErrorCode() == 404) {
								// a file that is not found is skipped silently
							} else {
								listener.onFileNotReceived(fileEntry.getPath());

							}
							
						}
					}
				}
			}
			FileTransferMessage transferMessage;
			if (overwrite) {
				transferMessage = new FileTransferMessage(this.scenarioId,
					sendList,this.btsId);
			}
			else {
				transferMessage = new FileTransferMessage(this.scenarioId,
						sendList); 
			}
			// Acknowledges only the paths whose receive returned normally.
			this.connection.sendToBTS(transferMessage);
			// Waits up to 3000 ms for a reply whose content is ignored, then deletes the scenario.
			this.connection.receiveFromBTS(this.scenarioId, 3000L);
		
			connection.deleteScenario(scenarioId);
			listener.onCompleted();
			return true;
		} else {
			/* no files listed: discard scenario */
			connection.deleteScenario(scenarioId);
		}

		// Retry applies only when no files were listed and the BTS returned result code 27.
		if ((resultCode == 27)
				&& (retryCount < maxRetries)) {
			logger.debug(strings[9] + retryDelay + strings[14] + retryCount);

			try {

				// wait before retrying with the same scenario
				synchronized (this) {
					// retryDelay is in seconds. A delay of 5 waits 5000 ms on this object's
					// monitor.
					this.wait(retryDelay * 1000);
				}
			} catch (final InterruptedException e) {
				// An interrupt is logged, and the retry still proceeds.
				logger.error(strings[11]
						+ this.btsId);
			}
			// Each retry nests another execute call, so the call depth grows by one per attempt.
			return execute(this.receiveTimeout);

		}

		// too many retries or another result code
		else {

			logger.error(strings[16]);
			listener.onStatus(66);
			return false;
		}

	}


	

	/**
	 * Handler for notifications
	 */
	private class TransferListener extends FileTransferHandler {

		/**
		 * Each callback below ignores its name argument and takes the head of the shared list
		 * instead, so transfers must report in the order paths were queued.
		 */
		@Override
		public void onError(final int result) {
			listener.onStatus(result);
		}

		@Override
		public void onFailed(final String name) {
			listener.onFileNotReceived(transferredNames.remove(0));
		}

		@Override
		public void onStarted(final String name, final long size) {
			listener.onFileStarted(pendingNames.remove(0));
		}

		@Override
		public void onFinished(final String folderId) {
			// Result code 36 uses the two-argument onFileReceived. Any other code is passed along
			// as a third argument.
			if (resultCode == 36)
				listener.onFileReceived(folderId,
					transferredNames.remove(0));
			else 
				listener.onFileReceived(folderId,
						transferredNames.remove(0), resultCode);
		}
	}
	/**
	 * Log and exception texts used by position throughout the class, decoded once when the class
	 * is loaded.
	 */
	private static final String strings[] = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	/** Removes the XOR mask from an encoded string constant */
	private static String decode(String masked) {
		// XORs each character with a mask that cycles every five positions. The character at index
		// 6, for example, uses the mask for 6 % 5 = 1, which is 74. Applying the same routine
		// twice restores the input.
		char[] chars = masked.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 16;
				break;
			case 1:
				mask = 74;
				break;
			case 2:
				mask = 97;
				break;
			case 3:
				mask = 73;
				break;
			default:
				mask = 76;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}
}
