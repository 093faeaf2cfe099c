/*
 * Fetches technical log files from a BTS for one scenario. createTask gets a scenario id from the
 * connection, sends a TechLogFilesRequest for the stored file names and target, waits for a
 * ResultMessage, then sends command 119 and loops over FileDataMessages. For each message it
 * reports progress, starts one ScenarioTimerTask on the first one, and pulls the named file
 * through a FileReceiver with up to three attempts, giving each fetched file to the task as a
 * chunk. cancel sets waitingForReply, which stops both loops, aborts the receiver, sends a cancel
 * and waits; createTask wakes the waiter on lock once a reply arrives. timerListener is armed
 * around each BTS receive, and timeoutListener is re-armed on each received chunk.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

public class TechLogFileScenario extends TechLogFileScenarioBase {

	/**
	 * Reset to true at each run, so onTransferStarted fires once per run, on the first data
	 * message.
	 */
	private boolean firstChunk = true;

	public TechLogFileScenario(BtsConnection btsConnection, ScenarioState state,
			FileTransferSourceInfo transferInfo, String label, String description,
			List<String> fileNameList, boolean paused) {

		initialize(btsConnection, state, label, description, fileNameList, paused);

		// messageHandler is assigned only when transferInfo is non-null, as a
		// TransferProgressTracker; with null, this constructor leaves it unassigned.
		if (transferInfo != null)
			messageHandler = new TransferProgressTracker(transferInfo);

		// Both listeners must exist before createTask schedules timerListener and transferFile
		// cancels timeoutListener.
		initResponseTask();
		initTimeoutTask();
	}

	public TechLogFileScenario(BtsConnection btsConnection, ScenarioState state,
			FileTransferSourceInfo transferInfo, String label, String description,
			List<String> fileNameList, boolean paused, TargetType target) {
		this(btsConnection, state, transferInfo, label, description, fileNameList, paused);

		// Applied after the delegated constructor, so TechLogFilesRequest carries this target.
		this.target = target;
	}

	public TechLogFileScenario(BtsConnection btsConnection, ScenarioState state,
			FileTransferSource callback, String label, String description,
			List<String> fileNameList, boolean paused) {

		initialize(btsConnection, state, label, description, fileNameList, paused);

		// The caller's callback receives every progress, error and file-failure report directly.
		messageHandler = callback;

		initResponseTask();
		initTimeoutTask();
	}

	public TechLogFileScenario(BtsConnection connection, TechLogConfig config, TargetType target) {
		this(connection, config.getState(), config.getTransferSource(), config.getLabel(),
				config.getDescription(), config.getFileNames(), config.isPaused());
		this.target = target;
	};

	@Override
	protected Object createTask() {

		// While a snapshot is active the run is refused: error code 85 goes to the handler and
		// true is returned, without setting started or creating a scenario id.
		if (CoreAssetFactory.isSnapshotActive()) {
			logger.debug(LOG_MESSAGES[2]);
			messageHandler.onError(85);
			return true;
		}

		// Per-run state is reset so a repeated run does not inherit a previous run's done or
		// cancel flags.
		started = true;
		firstChunk = true;
		done = false;
		waitingForReply = false;
		TransferListener listener = new TransferListener(messageHandler);
		// Every send and receive below is keyed by this id.
		scenarioId = connection.createScenario();

		// Created on the first data message; if none arrives it stays null when stopScenarioThread
		// is called.
		ScenarioTimerTask scenarioTask = null;
		connection.sendToBTS(new TechLogFilesRequest(scenarioId, label, names, target));

		// receiving is true only while the receive blocks; the cancel branch at the end reads it
		// so that it does not start a second receive alongside a pending one.
		TimerService.getInstance().schedule(timerListener, 1250000L);
		receiving = true;
		BtsMessage msg = connection.receiveFromBTS(scenarioId);
		receiving = false;
		TimerService.getInstance().cancel(timerListener);

		if (msg instanceof ResultMessage) {
			ResultMessage result = (ResultMessage) msg;

			// If cancel ran during the wait, this reply is taken as the answer to the cancel: the
			// waiter on lock is woken and the run ends with true.
			if (waitingForReply) {
				synchronized (lock) {
					lock.notify();
				}

				return true;
			}

			// A failed result passes its error code to the handler and ends the run with false.
			if (!result.isSuccess()) {
				messageHandler.onError(result.getErrorCode());
				logger.debug(LOG_MESSAGES[1]);
				return false;
			}

			// Sent only after a successful result, before the data loop begins.
			connection.sendToBTS(new ScenarioCommandMessage(scenarioId, 119));
		} else {
			// Any first reply that is not a ResultMessage goes to processMessage, and the run ends
			// with false.
			processMessage(msg);
			return false;
		}

		// retryCount is reset to 0 after each receive, so this condition stops the loop only if
		// something outside this method raises it while a receive is pending.
		while (!done && retryCount < 1 && !waitingForReply) {
			TimerService.getInstance().schedule(timerListener, 1250000L);
			receiving = true;
			msg = connection.receiveFromBTS(scenarioId);
			receiving = false;
			TimerService.getInstance().cancel(timerListener);
			retryCount = 0;

			// A message that is not file data ends the loop; notifyMessage's result becomes the
			// run's result.
			if (!(msg instanceof FileDataMessage)) {
				return notifyMessage(msg);
			}

			FileDataMessage fdata = (FileDataMessage) msg;

			// Only status 36 or ABORT_CODE continues the transfer; for example, status 37 sends
			// onError(37) and ends the run with false.
			if (fdata.getStatus() != 36 && fdata.getStatus() != ABORT_CODE) {
				messageHandler.onError(fdata.getStatus());
				logger.debug(LOG_MESSAGES[0]);
				return false;
			}

			// A negative progress value means no onChunk report for this message.
			if (fdata.getProgress() >= 0) {
				messageHandler.onChunk(fdata.getFileName(), fdata.getProgress());
			}

			if (firstChunk) {
				messageHandler.onTransferStarted();
				firstChunk = false;
			}

			// The first data message starts the task one priority step lower unless that would go
			// below Thread.MIN_PRIORITY: priority 5 becomes 4, while priority 1 stays 1. The task
			// is registered in runningThreads through a weak reference keyed by scenarioId.
			if (scenarioTask == null) {

				scenarioTask = new ScenarioTimerTask(messageHandler, state, description, connection.getBTSId(), paused);
				int prio = scenarioTask.getPriority() - 1;

				if (prio >= Thread.MIN_PRIORITY)
					scenarioTask.setPriority(prio);

				runningThreads.put(scenarioId, new WeakReference<ScenarioTimerTask>(scenarioTask));

				scenarioTask.start();
			}

			// Only the first file entry is fetched; a null or blank name is logged and the loop
			// continues without a fetch.
			if (fdata.getFiles().size() > 0) {
				FileEntry f = fdata.getFiles().get(0);
				String fName = f.getName();

				if (fName != null && fName.trim().length() != 0) {

					try {

						transferFile(listener, scenarioTask, f, fName);

					} catch (DiskSpaceException dse) {
						// A disk-space failure is reported as ABORT_CODE and ends the run with
						// false.
						messageHandler.onError(ABORT_CODE);
						logger.debug(LOG_MESSAGES[3]);
						return false;
					}

				} else
					logger.debug(LOG_MESSAGES[4]);

			}

			// The last message stops the task and ends the run with true; otherwise the loop
			// receives again.
			if (fdata.isLast())
				done = true;
			else
				continue;

			stopScenarioThread(scenarioTask, true, scenarioId);
			return true;

		}

		// After a cancel, if no receive is pending, one more receive collects the reply and wakes
		// the waiter on lock; any other exit from the loop just stops the task.
		if (waitingForReply && !receiving) {
			receiving = true;
			msg = connection.receiveFromBTS(scenarioId);
			receiving = false;

			synchronized (lock) {
				lock.notify();
			}
		} else
			stopScenarioThread(scenarioTask, true, scenarioId);

		return true;

	}

	/**
	 * Shared by the path-based constructors; it does not touch messageHandler or the timer
	 * listeners.
	 */
	private void initialize(BtsConnection btsConnection, ScenarioState state, String label,
			String description, List<String> fileNameList, boolean paused) {

		logger = Logger.getLogger(this.getClass());

		connection = btsConnection;
		this.state = state;
		this.label = label;
		this.description = description;
		this.names = fileNameList;
		this.paused = paused;
	}

	private void transferFile(FileTransferSourceInfo sourceInfo, ScenarioTimerTask task, FileEntry f,
			String fNameCompressed) throws DiskSpaceException {

		File file = null;
		// Kept in a field so that cancel can name the file currently being fetched.
		localPath = fNameCompressed.trim();
		String fNameToBts = FileNameHelper.toBtsFileName(fNameCompressed);
		int fetchCount = 0;

		// Attempts stop early on a non-empty file or once cancel sets waitingForReply; a failed
		// attempt reports the error to the BTS through reportError.
		while (fetchCount < MAX_ATTEMPTS && !waitingForReply) {
			try {
				file = fetchFile(sourceInfo, f);

				// A null or zero-length result counts as a failed attempt, just as an exception
				// does.
				if (file != null && file.length() > 0) {
					// file found and transferred
					TimerService.getInstance().cancel(timeoutListener);
					break;
				}

			} catch (Exception e) {
				logger.error(LOG_MESSAGES[10], e);

				FileNameHelper.reportError(connection, scenarioId, f.getName(), e);

			} finally {
				// Cancelled after every attempt, so a timeout re-armed by TransferListener.onChunk
				// does not outlive the attempt.
				TimerService.getInstance().cancel(timeoutListener);
			}

			// Reached only after a failed attempt, including the third, so three failures sleep
			// three times before giving up.
			waitBeforeRetry();

			fetchCount++;
		}

		FileTransferMessage chunkMsg = FileNameHelper.createTransferMessage(scenarioId, localPath);

		// no cancel happened yet
		if (!waitingForReply) {

			// fetchCount reaches MAX_ATTEMPTS only when every attempt failed: status 37 is sent,
			// and with debugMode 0 no chunk is added; otherwise execution falls through and adds a
			// chunk holding the last fetch result.
			if (fetchCount == MAX_ATTEMPTS) {
				logger.debug(LOG_MESSAGES[12] + fNameToBts);

				try {
					messageHandler.onFileFailed(f.getName());
				} catch (Exception e) {
					logger.error(LOG_MESSAGES[11] + e);
				}

				chunkMsg.setStatus(37);

				if (TechLogFileScenarioBase.debugMode == 0) {
					connection.sendToBTS(chunkMsg);
					return;
				}

			}

			// The file goes to the task before the transfer message is sent to the BTS.
			task.addChunk(new TechLogFileChunk(fNameToBts, file));

			connection.sendToBTS(chunkMsg);

		}

	}

	// init timeout task
	private void initTimeoutTask() {
		timeoutListener = new TimeoutTask(this);
	}

	// init timer task
	private void initResponseTask() {
		timerListener = new ResponseTask(this);
	}

	// fetch file using file transfer mechanism
	private File fetchFile(FileTransferSourceInfo info, FileEntry f) throws FileTransferException {

		// A new receiver is made for each attempt and kept in the field so that cancel can abort a
		// receive in progress.
		this.transferHandler = connection.getFileTransferFactory().createReceiver();
		transferHandler.setEntry(f);

		return transferHandler.receive(info);
	}

	// sleep for retry
	private void waitBeforeRetry() {
		try {
			// Sleeps for the value set through setTimeout; an interruption is logged and the retry
			// goes ahead.
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			logger.error(LOG_MESSAGES[5], e);
		}
	}

	@Override
	protected void setTimeout(int desiredTimeout) {
		timeout = desiredTimeout;
	}

	@Override
	public boolean cancel() {

		// A scenario that never started has nothing to cancel.
		if (!started)
			return true;

		// Only the first cancel acts; setting waitingForReply stops the fetch loop in transferFile
		// and the data loop in createTask.
		if (!waitingForReply) {

			logger.debug(LOG_MESSAGES[9]);
			waitingForReply = true;

			if (connection != null && messageHandler != null) {

				try {
					// Before any fetch, transferHandler is null; the resulting exception is caught
					// and logged like any other receiver error.
					transferHandler.cancel();
				} catch (Exception e) {
					logger.debug(LOG_MESSAGES[6], e);
				}

				try {
					// localPath is empty until the first file transfer begins; any exception from
					// sending, waiting or cancelling reaches the caller.
					FileNameHelper.sendCancel(connection, scenarioId, localPath);
					waitForResponse();
					cancelScenario();
				} catch (Exception e) {
					throw e;
				}

			} else {
				logger.debug(LOG_MESSAGES[8]);
				return true;
			}
		} else {
			logger.debug(LOG_MESSAGES[7]);
			return true;
		}

		// In debug mode the log line is written a second time; the result is true either way.
		if (TechLogFileScenarioBase.debugMode != 0)
			logger.debug(LOG_MESSAGES[7]);

		return true;
	}

	/**
	 * Passed to fetchFile as the source info. Each chunk is acknowledged to the BTS and re-arms
	 * timeoutListener for 120000 before the report is forwarded to messageHandler.
	 */
	private class TransferListener extends TransferCallbackBase {

		public TransferListener(FileTransferSourceInfo tracker) {
			super(tracker);
		}

		@Override
		public void onChunk(String chunkName, long percent) {

			// report incoming chunk to BTS
			connection.sendToBTS(new ScenarioAckMessage(scenarioId));

			// reset timer
			TimerService.getInstance().schedule(timeoutListener, 120000L);

			messageHandler.onChunk(chunkName, percent);
		}

		@Override
		public void onError(int code) {
			messageHandler.onError(code);
		}

	}

	/**
	 * Set when the last data message arrives; reset at the start of each run.
	 */
	private boolean done = false;
	private FileReceiver transferHandler;
	private String localPath = ""; // required for cancelation
	/**
	 * Number of fetch attempts per file before status 37 is sent.
	 */
	private final static int MAX_ATTEMPTS = 3;
	/**
	 * Accepted as a data status alongside 36, and also used to report a disk-space failure.
	 */
	private final static int ABORT_CODE = -1;
	/**
	 * Thirteen log texts, used by index across createTask, transferFile, waitBeforeRetry and
	 * cancel.
	 */
	private final static String[] LOG_MESSAGES;

	// decode the XOR-encoded message strings
	static {
		// Fills slots 0 to 12 one pass at a time; LOG_MESSAGES is assigned only after slot 12 is
		// stored.
		String[] decoded = new String[13];
		String[] store = decoded;
		int slot = 0;
		String encoded = "";
		int nextStep = -1;
		decode: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 17;
							break;
						case 1:
							key = 26;
							break;
						case 2:
							key = 23;
							break;
						case 3:
							key = 58;
							break;
						default:
							key = 34;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					phase = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (step) {
					case 0:
						store[slot] = value;
						store = decoded;
						slot = 2;
						encoded = "";
						nextStep = 1;
						continue decode;
					case 1:
						store[slot] = value;
						store = decoded;
						slot = 3;
						encoded = "";
						nextStep = 2;
						continue decode;
					case 2:
						store[slot] = value;
						store = decoded;
						slot = 4;
						encoded = "";
						nextStep = 3;
						continue decode;
					case 3:
						store[slot] = value;
						store = decoded;
						slot = 5;
						encoded = "";
						nextStep = 4;
						continue decode;
					case 4:
						store[slot] = value;
						store = decoded;
						slot = 6;
						encoded = "";
						nextStep = 5;
						continue decode;
					case 5:
						store[slot] = value;
						store = decoded;
						slot = 7;
						encoded = "";
						nextStep = 6;
						continue decode;
					case 6:
						store[slot] = value;
						store = decoded;
						slot = 8;
						encoded = "";
						nextStep = 7;
						continue decode;
					case 7:
						store[slot] = value;
						store = decoded;
						slot = 9;
						encoded = "";
						nextStep = 8;
						continue decode;
					case 8:
						store[slot] = value;
						store = decoded;
						slot = 10;
						encoded = "";
						nextStep = 9;
						continue decode;
					case 9:
						store[slot] = value;
						store = decoded;
						slot = 11;
						encoded = "";
						nextStep = 10;
						continue decode;
					case 10:
						store[slot] = value;
						store = decoded;
						slot = 12;
						encoded = "";
						nextStep = 11;
						continue decode;
					case 11:
						store[slot] = value;
						LOG_MESSAGES = decoded;
						break decode;
					default:
						store[slot] = value;
						store = decoded;
						slot = 1;
						encoded = "";
						nextStep = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
	}

}
