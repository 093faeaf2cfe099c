package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SoftwareHandleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Has the base station take the software it holds into use (SoftwareHandleRequest). The caller gets
 * reportStatus(36) on success, else requestFailed(code): the reply's error code, 68 error reply,
 * 87 no reply, 28 unexpected reply, 85 snapshot.
 */
public class SoftwareHandleScenario implements Scenario {

	private static final long TIMEOUT_MS = 240000L;

	private final BtsConnection connection;
	private final FileTransferSourceInfo info;
	private final TargetType target;
	private volatile int scenarioId;
	private volatile boolean started;
	private volatile boolean cancelled;

	public SoftwareHandleScenario(BtsConnection connection, FileTransferSourceInfo info, TargetType target) {
		this.connection = connection;
		this.info = info;
		this.target = target;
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
				return handle();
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
		if (started) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object handle() {
		if (CoreAssetFactory.isSnapshotActive()) {
			info.requestFailed(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new SoftwareHandleRequest(scenarioId, target));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
		if (reply instanceof ResultMessage && ((ResultMessage) reply).isSuccess()) {
			info.reportStatus(36);
			return true;
		}
		if (!cancelled) {
			info.requestFailed(reply instanceof ResultMessage ? ((ResultMessage) reply).getErrorCode()
					: reply instanceof ErrorMessage ? 68 : reply == null ? 87 : 28);
		}
		return false;
	}
}
