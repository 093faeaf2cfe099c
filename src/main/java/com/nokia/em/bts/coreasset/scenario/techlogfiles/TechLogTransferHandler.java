package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/** Caller's side of a tech-log transfer or fetch. */
public interface TechLogTransferHandler {

	/** One tech-log file is now on local disk. */
	void fileReceived(File file);

	/** All files have been received. */
	void completed();

	/** The transfer failed: error code of the reply (68 error reply, 87 no reply, 28 unexpected reply). */
	void failed(int code);
}
