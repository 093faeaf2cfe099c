package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;

/** Caller's side of a FileCommandScenario. */
public interface FileCommandCallback {

	/** The device file named by the command has been fetched into this local file. */
	void fileReceived(File file);

	/** The command has been carried out. */
	void completed();

	/** The command failed: error code of the reply (68 error reply, 87 no reply, 28 unexpected reply, 85 snapshot) or of the file transfer (404 no such file). */
	void failed(int code);
}
