package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.message.SoftwareHandleRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Has the base station take the software it holds into use (SoftwareHandleRequest). The caller gets
 * reportStatus(36) on success, else requestFailed(code): the reply's error code, 68 error reply,
 * 87 no reply, 28 unexpected reply, 85 snapshot.
 */
public class SoftwareHandleScenario extends SingleRequestScenario {

	private static final long TIMEOUT_MS = 240000L;

	private final FileTransferSourceInfo info;
	private final TargetType target;

	public SoftwareHandleScenario(BtsConnection connection, FileTransferSourceInfo info, TargetType target) {
		super(connection);
		this.info = info;
		this.target = target;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		return new SoftwareHandleRequest(scenarioId, target);
	}

	@Override
	protected BtsMessage receive(int scenarioId) {
		return connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
	}

	@Override
	protected void succeeded(BtsMessage reply) {
		info.reportStatus(36);
	}

	@Override
	protected void failed(int code) {
		info.requestFailed(code);
	}
}
