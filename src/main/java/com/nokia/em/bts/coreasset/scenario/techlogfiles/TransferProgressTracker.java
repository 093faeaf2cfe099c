package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

/** Reports the progress of a tech-log transfer to the caller's FileTransferSourceInfo. */
class TransferProgressTracker implements FileTransferSource {

	private final FileTransferSourceInfo info;

	TransferProgressTracker(FileTransferSourceInfo info) {
		this.info = info;
	}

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

	public void transferError(int code) {
		info.transferError(code);
	}

	public void transferCancelled() {
		info.transferCancelled();
	}

	public void transferStarted() {
		info.transferStarted();
	}

	public void coreAssetInfoReceived(String name, int kind, int mode) {
		info.coreAssetInfoReceived(name, kind, mode);
	}

	public void progressChanged(float progress) {
		info.progressChanged(progress);
	}

	public void transferCompleted(String name) {
		info.transferCompleted(name);
	}

	public void transferFailed(int code, String text) {
		info.transferFailed(code, text);
	}

	public void transferRejected(int code) {
		info.transferRejected(code);
	}

	public void requestFailed(int code) {
		info.requestFailed(code);
	}

	public void reportResult(String result) {
		info.reportResult(result);
	}

	public void reportStatus(int status) {
		info.reportStatus(status);
	}

	public void close() {
		info.close();
	}
}
