/*
 * File command built on the SingleRequestScenario hooks. createRequest packs the command and its
 * options into a FileCommandRequest, and receive waits for the reply with the set timeout or 60 s.
 * succeeded optionally fetches the named device file, acknowledges it and reports completion,
 * while failed forwards the code. The receiver field is shared with cancel so that a transfer in
 * progress can be stopped.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.message.FileCommandRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;

import java.io.File;

/**
 * Runs a file command on one target of the base station (FileCommandRequest). When the command names a
 * device file (remote path) and a local path, the file is then fetched to the local path and acknowledged.
 */
public class FileCommandScenario extends SingleRequestScenario {

	private static final long DEFAULT_TIMEOUT_MS = 60000L;

	private final FileCommandCallback callback;
	private final int targetIndex;
	private final String command;
	private final boolean override;
	private String remotePath;
	private String localPath;
	private String flags;
	/**
	 * Any value of 0 or below, including this -1, makes receive use DEFAULT_TIMEOUT_MS.
	 */
	private long timeout = -1L;
	/**
	 * messageType and userId stay -1 unless the last constructor sets them, and they go into the
	 * request unchanged.
	 */
	private int messageType = -1;
	private int userId = -1;
	private TargetType target = TargetType.BTS;
	/**
	 * Written by succeeded on the scenario thread and read by cancel on the caller's thread, hence
	 * volatile.
	 */
	private volatile FileReceiver receiver;

	public FileCommandScenario(BtsConnection connection, FileCommandCallback callback, int targetIndex, String command,
			Boolean override, TargetType target) {
		super(connection);
		this.callback = callback;
		this.targetIndex = targetIndex;
		this.command = command;
		// A null override counts as false.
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
	public boolean cancel() {
		// The base scenario is cancelled first and its answer is returned. A file transfer already
		// under way is also cancelled.
		boolean cancelled = super.cancel();
		FileReceiver r = receiver;
		if (r != null) {
			r.cancel();
		}
		return cancelled;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		return new FileCommandRequest(scenarioId, targetIndex, command, override, remotePath, flags, messageType, userId,
				target);
	}

	@Override
	protected BtsMessage receive(int scenarioId) {
		// For example, timeout 0 or -1 waits 60000 ms, and timeout 5000 waits 5000 ms.
		return connection.receiveFromBTS(scenarioId, timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS);
	}

	@Override
	protected void succeeded(BtsMessage reply) {
		// Both paths are needed for a fetch. With either one null, the command counts as done and
		// completed is called at once.
		if (remotePath != null && localPath != null) {
			FileEntry entry = new FileEntry();
			entry.setPath(remotePath);
			// The entry name is the last path element, so "/a/b/log.txt" gives "log.txt".
			entry.setName(new File(remotePath).getName());
			try {
				receiver = connection.getFileTransferFactory().createReceiver();
				receiver.setEntry(entry);
				receiver.setTargetPath(localPath);
				// fileReceived gets the local file before the BTS is acknowledged.
				callback.fileReceived(receiver.receive((FileTransferSourceInfo) null));
			} catch (FileTransferException e) {
				logger.warn(remotePath, e);
				// After a cancel the transfer error is only logged. The return skips both the
				// acknowledgement and completed.
				if (!isCancelled()) {
					callback.failed(e.getErrorCode());
				}
				return;
			}
			// The acknowledgement carries the scenario id and the remote path, and it is sent only
			// after the file has arrived.
			connection.sendToBTS(new FileTransferMessage(getScenarioId(), new String[] { remotePath }));
		}
		callback.completed();
	}

	@Override
	protected void failed(int code) {
		callback.failed(code);
	}
}
