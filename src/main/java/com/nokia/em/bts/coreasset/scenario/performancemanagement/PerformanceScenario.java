/*
 * Runs one request and reply exchange through SingleRequestScenario, which builds the message with
 * createRequest and then calls succeeded or failed. On success, when receiveFiles is set and the
 * scenario is not cancelled, it registers a FileTransferSession with the shared
 * PerformanceFileHandler. The session is keyed by the transport parameters, the same key that
 * cancel() removes, and it writes into a temporary directory named after the scenario id. Each
 * time, the handler's callback is replaced by this scenario's callback.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.message.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Starts performance data collection on the base station (PerformanceRequest). Once accepted
 * (info.transferStarted()), and when files are to be received, the files the base station then announces
 * (PerformanceNotification, handled by the PerformanceFileHandler) are fetched into a local folder and
 * reported to the callback. A refused request is reported through callback.failed(code). cancel() stops
 * receiving the files.
 */
public class PerformanceScenario extends SingleRequestScenario {

	private final PerformanceCallback callback;
	private final FileTransferSourceInfo info;
	private final PerformanceFileHandler handler;
	private final String transportParameters;
	private final Map performanceParameters;
	private final boolean receiveFiles;
	private final TargetType target;

	public PerformanceScenario(BtsConnection connection, PerformanceCallback callback, FileTransferSourceInfo info,
			PerformanceFileHandler handler, String transportParameters, Map performanceParameters, boolean receiveFiles,
			TargetType target) {
		super(connection);
		this.callback = callback;
		this.info = info;
		this.handler = handler;
		this.transportParameters = transportParameters;
		this.performanceParameters = performanceParameters;
		this.receiveFiles = receiveFiles;
		this.target = target;
	}

	public PerformanceScenario(BtsConnection connection, PerformanceCallback callback, PerformanceObserver observer,
			FileTransferSourceInfo info, PerformanceFileHandler handler, String transportParameters, Map performanceParameters,
			boolean receiveFiles, TargetType target) {
		this(connection, callback, info, handler, transportParameters, performanceParameters, receiveFiles, target);
	}

	@Override
	public boolean cancel() {
		// Removes the session that succeeded() registered under the same key, then leaves the
		// cancel itself and its result to the base class.
		handler.removeTransfer(transportParameters);
		return super.cancel();
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		return new PerformanceRequest(scenarioId, transportParameters, performanceParameters, receiveFiles, target);
	}

	@Override
	protected void succeeded(BtsMessage reply) {
		// The isCancelled check stops a session from being registered after cancel() has already
		// removed the key, which would otherwise leave it registered.
		if (receiveFiles && !isCancelled()) {
			try {
				handler.setCallback(callback);
				// The directory name is the scenario id as text: for id 42 the call receives "42".
				handler.putTransfer(transportParameters,
						new FileTransferSession(FileUtils.getTempDirectory(String.valueOf(getScenarioId())), callback));
			} catch (IOException e) {
				// A directory failure is reported as code 10 and returns early, so
				// info.transferStarted() is not called.
				logger.error(transportParameters, e);
				callback.failed(10);
				return;
			}
		}
		// This is also reached when receiveFiles is false or the scenario was cancelled; no
		// session exists then, yet info is still told the transfer started.
		info.transferStarted();
	}

	@Override
	protected void failed(int code) {
		callback.failed(code);
	}
}
