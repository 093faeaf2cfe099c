/*
 * Forwards transfer events to the caller's FileTransferSourceInfo, acting as both
 * FileTransferHandler and FileTransferSource. TechLogFilesTransferTask hands one to its
 * ScenarioTimerTask. onChunk ignores the name, and a failed file is always reported with code 37.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

/** Reports the progress of a tech-log transfer to the caller's FileTransferSourceInfo. */
class TransferProgressTracker extends FileTransferHandler implements FileTransferSource {

	private final FileTransferSourceInfo info;

	TransferProgressTracker(FileTransferSourceInfo info) {
		this.info = info;
	}

	@Override
	public void onError(int code) {
		info.transferError(code);
	}

	public void onChunk(String name, long percent) {
		info.progressChanged(percent);
	}

	public void onTransferStarted() {
		info.transferStarted();
	}

	public void onFileFailed(String name) {
		info.transferFailed(37, name);
	}
}
