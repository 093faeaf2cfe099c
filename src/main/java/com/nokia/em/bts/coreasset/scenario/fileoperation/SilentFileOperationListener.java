package com.nokia.em.bts.coreasset.scenario.fileoperation;

/** Listener that ignores everything (used once a scenario is cancelled). */
class SilentFileOperationListener implements FileOperationListener {

	public void onStatus(int code) {
	}

	public void onFileNotReceived(String path) {
	}

	public void onFileStarted(String path) {
	}

	public void onFileReceived(String folder, String path) {
	}

	public void onFileReceived(String folder, String path, int resultCode) {
	}

	public void onCompleted() {
	}
}
