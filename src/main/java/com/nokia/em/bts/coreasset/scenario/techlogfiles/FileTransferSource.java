/*
 * Extends FileTransferSourceInfo with tech-log callbacks. ScenarioTimerTask calls onError(-1) when
 * handing a file over throws a runtime exception.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

/** Progress listener of a tech-log transfer. */
public interface FileTransferSource extends FileTransferSourceInfo {

	void onError(int code);

	void onChunk(String name, long percent);

	void onTransferStarted();

	void onFileFailed(String name);
}
