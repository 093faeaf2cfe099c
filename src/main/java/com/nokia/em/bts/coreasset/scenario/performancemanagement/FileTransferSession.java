package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/** The local side of a running performance scenario: where its files go and whom they are reported to. */
class FileTransferSession {

	private final File localDirectory;
	private final PerformanceCallback callback;
	private volatile boolean busy;
	private volatile boolean active;

	FileTransferSession(File localDirectory, PerformanceCallback callback) {
		this.localDirectory = localDirectory;
		this.callback = callback;
	}

	boolean isBusy() {
		return busy;
	}

	boolean isActive() {
		return active;
	}

	void start() {
		active = true;
		busy = true;
	}

	void restart() {
		start();
	}

	File getLocalDirectory() {
		return localDirectory;
	}

	void fileReceived(String recordingId, File file) {
		busy = false;
		callback.fileReceived(recordingId, file);
	}

	void reportError(int code) {
		busy = false;
		callback.failed(code);
	}
}
