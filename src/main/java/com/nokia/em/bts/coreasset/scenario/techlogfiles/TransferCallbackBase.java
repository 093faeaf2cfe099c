/*
 * Adapts FileTransferHandler callbacks to a FileTransferSourceInfo. onStarted keeps the file name,
 * and each progress value is truncated to a long and passed on with that name, e.g. 42.7 becomes
 * 42. Errors are forwarded unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

/** Listener of one file receive: turns the receiver's progress into onChunk(name, percent). */
class TransferCallbackBase extends FileTransferHandler {

	private final FileTransferSourceInfo info;
	private volatile String name;

	TransferCallbackBase(FileTransferSourceInfo info) {
		this.info = info;
	}

	@Override
	public void onStarted(String name, long size) {
		this.name = name;
	}

	@Override
	public void progressChanged(float progress) {
		onChunk(name, (long) progress);
	}

	public void onChunk(String name, long percent) {
		info.progressChanged(percent);
	}

	@Override
	public void onError(int code) {
		info.transferError(code);
	}
}
