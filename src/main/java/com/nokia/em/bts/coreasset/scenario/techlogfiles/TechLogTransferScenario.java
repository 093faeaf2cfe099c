/*
 * runScenario sends the request through request(values) and then reads replies with receive, which
 * waits at most timeout milliseconds when timeout is above zero. Each announced FileEntry is
 * fetched by a new FileReceiver held in a volatile field, so cancel on another thread can stop the
 * file in progress before it interrupts the scenario. Outcomes go to the handler, except failures
 * after cancel.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Asks the base station for a tech-log (TechLogRequest), then fetches each file it announces in
 * FileDataMessages to local disk and acknowledges it, until the last one.
 */
public class TechLogTransferScenario extends TechLogRequestScenario {

	protected final TechLogTransferHandler handler;
	/**
	 * Sent as the request's values; it stays null unless the constructor taking parameters or the
	 * one taking participants sets it.
	 */
	private List<?> values;
	private volatile FileReceiver receiver;

	public TechLogTransferScenario(BtsConnection conn, TechLogTransferHandler handler, String request, int timeout,
			Map<Long, Long> duplicateFilter, TargetType target) {
		this(conn, handler, request, target);
		// A value of 0 or less leaves receive on the call without a timeout.
		this.timeout = timeout;
	}

	public TechLogTransferScenario(BtsConnection conn, TechLogTransferHandler handler, int request,
			List<ScenarioParameter> parameters, TargetType target) {
		// The numeric request becomes its decimal string as the request name, e.g. 5 gives "5".
		this(conn, handler, String.valueOf(request), target);
		this.values = parameters;
	}

	public TechLogTransferScenario(BtsConnection conn, TechLogTransferHandler handler) {
		this(conn, handler, null, TargetType.BTS);
	}

	public TechLogTransferScenario(BtsConnection conn, TechLogTransferHandler handler, String request, TargetType target) {
		super(conn, request, target);
		this.handler = handler;
	}

	protected TechLogTransferScenario(BtsConnection conn, TechLogTransferHandler handler, TargetType target, String label,
			List<Integer> participants) {
		super(conn, target, label, participants);
		this.handler = handler;
		this.values = participants;
	}

	@Override
	protected Object runScenario() {
		if (CoreAssetFactory.isSnapshotActive()) {
			handler.failed(85);
			return false;
		}
		BtsMessage msg = request(values);
		// A missing or failed result ends the run before any file is read; e.g. a null reply gives
		// handler.failed(87) through errorCode.
		if (!(msg instanceof ResultMessage) || !((ResultMessage) msg).isSuccess()) {
			return fail(msg);
		}
		while (true) {
			msg = receive();
			if (!(msg instanceof FileDataMessage)) {
				return fail(msg);
			}
			FileDataMessage data = (FileDataMessage) msg;
			// Codes 36 and -1 go on; any other code goes to the handler as is, and completed is
			// never called.
			if (data.getResultCode() != 36 && data.getResultCode() != -1) {
				handler.failed(data.getResultCode());
				return false;
			}
			// Entries are fetched in order, one after the other, before the next reply is read.
			for (FileEntry entry : data.getFiles()) {
				fetch(entry);
			}
			if (data.isLast()) {
				handler.completed();
				return true;
			}
		}
	}

	private void fetch(FileEntry entry) {
		String name = entry.getName();
		try {
			receiver = connection.getFileTransferFactory().createReceiver();
			receiver.setEntry(entry);
			// No FileTransferSourceInfo is passed to the receive call.
			File file = receiver.receive((FileTransferSourceInfo) null);
			handler.fileReceived(file);
		} catch (FileTransferException e) {
			FileNameHelper.reportError(connection, scenarioId, name, e);
			// The run continues after a failed file, so failed(37) can be followed by more files
			// and by completed.
			handler.failed(37);
		}
		// Sent after success and failure alike, before the next entry is fetched.
		connection.sendToBTS(FileNameHelper.createTransferMessage(scenarioId, name));
	}

	private Boolean fail(BtsMessage msg) {
		// After cancel, the reply that ends the run is not reported.
		if (!cancelled) {
			handler.failed(errorCode(msg));
		}
		return false;
	}

	@Override
	public boolean cancel() {
		// Read once into a local so that a fetch replacing the field between the null check and
		// the call cannot change which receiver is cancelled.
		FileReceiver r = receiver;
		if (r != null) {
			r.cancel();
		}
		return super.cancel();
	}

	@Override
	TechLogRequest.Operation operation() {
		return TechLogRequest.Operation.TRANSFER;
	}
}
