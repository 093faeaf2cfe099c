package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import java.util.List;

/**
 * Sends the given tech-log files (names with status) to the base station and reports the status it
 * returns for each (reply TechLogFilesMessage).
 */
public class TechLogScenario extends TechLogRequestScenario {

	private final TechLogStatusCallback callback;
	private final List<TechLogFile2> files;

	public TechLogScenario(BtsConnection conn, TechLogStatusCallback callback, List<TechLogFile2> files, TargetType target) {
		super(conn, null, target);
		this.callback = callback;
		this.files = files;
		this.timeout = 60000L;
	}

	@Override
	protected Object runScenario() {
		if (CoreAssetFactory.isSnapshotActive()) {
			callback.failed(85);
			return false;
		}
		BtsMessage msg = request(files);
		if (deliver(msg)) {
			return true;
		}
		if (!cancelled) {
			callback.failed(errorCode(msg));
		}
		return false;
	}

	/** Hands the expected reply to the callback; false for any other reply. */
	boolean deliver(BtsMessage msg) {
		if (msg instanceof TechLogFilesMessage) {
			callback.statusReceived(((TechLogFilesMessage) msg).getEntries());
			return true;
		}
		return false;
	}

	@Override
	TechLogRequest.Operation operation() {
		return TechLogRequest.Operation.STATUS;
	}
}
