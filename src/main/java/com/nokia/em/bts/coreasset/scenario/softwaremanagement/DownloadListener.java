package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

import java.io.File;

/**
 * Listener of a software download: reports to the caller the start, the progress, the local file
 * (transferCompleted(path)), a failure (reportStatus(37)) or a cancel.
 */
class DownloadListener extends FileTransferHandler {

	private final FileTransferSourceInfo info;
	private volatile String name;

	DownloadListener(FileTransferSourceInfo info) {
		this.info = info;
	}

	@Override
	public void onStarted(String name, long size) {
		this.name = name;
		info.transferStarted();
	}

	@Override
	public void progressChanged(float progress) {
		info.progressChanged(progress);
	}

	@Override
	public void onFinished(String folder) {
		info.transferCompleted(new File(folder, name).getPath());
	}

	@Override
	public void onFailed(String name) {
		info.reportStatus(37);
	}

	@Override
	public void transferAborted(String name) {
		info.transferCancelled();
	}
}
