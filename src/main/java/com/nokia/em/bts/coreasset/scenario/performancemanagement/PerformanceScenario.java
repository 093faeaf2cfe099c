package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.IOException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Starts performance data collection on the base station (PerformanceRequest). Once accepted
 * (info.transferStarted()), and when files are to be received, the files the base station then announces
 * (PerformanceNotification, handled by the PerformanceFileHandler) are fetched into a local folder and
 * reported to the callback. cancel() stops receiving them.
 */
public class PerformanceScenario implements Scenario {

	private static final long TIMEOUT_MS = 60000L;

	private final Logger logger = Logger.getLogger(getClass());
	private final BtsConnection connection;
	private final PerformanceCallback callback;
	private final FileTransferSourceInfo info;
	private final PerformanceFileHandler handler;
	private final String transportParameters;
	private final Map performanceParameters;
	private final boolean receiveFiles;
	private final TargetType target;
	private volatile int scenarioId;
	private volatile boolean started;
	private volatile boolean cancelled;

	public PerformanceScenario(BtsConnection connection, PerformanceCallback callback, FileTransferSourceInfo info,
			PerformanceFileHandler handler, String transportParameters, Map performanceParameters, boolean receiveFiles,
			TargetType target) {
		this.connection = connection;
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
	public void start() {
		if (started) {
			throw new IllegalStateException();
		}
		started = true;
		cancelled = false;
		new WorkerThread() {
			@Override
			protected Object execute() {
				return request();
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
			}
		}.start();
	}

	@Override
	public boolean cancel() {
		cancelled = true;
		connection.interruptScenario(scenarioId);
		handler.removeTransfer(transportParameters);
		started = false;
		return true;
	}

	Object request() {
		if (CoreAssetFactory.isSnapshotActive()) {
			callback.failed(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new PerformanceRequest(scenarioId, transportParameters, performanceParameters, receiveFiles, target));
		BtsMessage reply = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
		if (!(reply instanceof ResultMessage) || !((ResultMessage) reply).isSuccess()) {
			started = false;
			if (!cancelled) {
				callback.failed(reply instanceof ResultMessage ? ((ResultMessage) reply).getErrorCode()
						: reply instanceof ErrorMessage ? 68 : reply == null ? 87 : 28);
			}
			return false;
		}
		if (receiveFiles && !cancelled) {
			try {
				handler.setCallback(callback);
				handler.putTransfer(transportParameters,
						new FileTransferSession(FileUtils.getTempDirectory(String.valueOf(scenarioId)), callback));
			} catch (IOException e) {
				logger.error(transportParameters, e);
				callback.failed(10);
				return false;
			}
		}
		info.transferStarted();
		return true;
	}
}
