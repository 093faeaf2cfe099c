package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileCommandRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Runs a file command on one target of the base station (FileCommandRequest). When the command names a
 * device file (remote path) and a local path, the file is then fetched to the local path and acknowledged.
 */
public class FileCommandScenario implements Scenario {

	private static final long DEFAULT_TIMEOUT_MS = 60000L;

	private final Logger logger = Logger.getLogger(getClass());
	private final BtsConnection connection;
	private final FileCommandCallback callback;
	private final int targetIndex;
	private final String command;
	private final boolean override;
	private String remotePath;
	private String localPath;
	private String flags;
	private long timeout = -1L;
	private int messageType = -1;
	private int userId = -1;
	private TargetType target = TargetType.BTS;
	private volatile int scenarioId;
	private volatile boolean started;
	private volatile boolean cancelled;
	private volatile FileReceiver receiver;

	public FileCommandScenario(BtsConnection connection, FileCommandCallback callback, int targetIndex, String command,
			Boolean override, TargetType target) {
		this.connection = connection;
		this.callback = callback;
		this.targetIndex = targetIndex;
		this.command = command;
		this.override = Boolean.TRUE.equals(override);
		this.target = target;
	}

	public FileCommandScenario(BtsConnection connection, FileCommandCallback callback, int targetIndex, String command,
			Boolean override, String remotePath, String localPath, String flags, long timeout, TargetType target) {
		this(connection, callback, targetIndex, command, override, target);
		this.remotePath = remotePath;
		this.localPath = localPath;
		this.flags = flags;
		this.timeout = timeout;
	}

	public FileCommandScenario(BtsConnection connection, FileCommandCallback callback, int targetIndex, String command,
			Boolean override, int messageType, int userId) {
		this(connection, callback, targetIndex, command, override, TargetType.BTS);
		this.messageType = messageType;
		this.userId = userId;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException();
		}
		started = true;
		cancelled = false;
		new WorkerThread() {
			@Override
			protected Object execute() {
				return perform();
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	@Override
	public boolean cancel() {
		cancelled = true;
		FileReceiver r = receiver;
		if (r != null) {
			r.cancel();
		}
		if (started) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object perform() {
		if (CoreAssetFactory.isSnapshotActive()) {
			callback.failed(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new FileCommandRequest(scenarioId, targetIndex, command, override, remotePath, flags,
				messageType, userId, target));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS);
		if (!(reply instanceof ResultMessage) || !((ResultMessage) reply).isSuccess()) {
			if (!cancelled) {
				callback.failed(reply instanceof ResultMessage ? ((ResultMessage) reply).getErrorCode()
						: reply instanceof ErrorMessage ? 68 : reply == null ? 87 : 28);
			}
			return false;
		}
		if (remotePath != null && localPath != null) {
			FileEntry entry = new FileEntry();
			entry.setPath(remotePath);
			entry.setName(new File(remotePath).getName());
			try {
				receiver = connection.getFileTransferFactory().createReceiver();
				receiver.setEntry(entry);
				receiver.setTargetPath(localPath);
				callback.fileReceived(receiver.receive((FileTransferSourceInfo) null));
			} catch (FileTransferException e) {
				logger.warn(remotePath, e);
				if (!cancelled) {
					callback.failed(e.getErrorCode());
				}
				return false;
			}
			connection.sendToBTS(new FileTransferMessage(scenarioId, new String[] { remotePath }));
		}
		callback.completed();
		return true;
	}
}
