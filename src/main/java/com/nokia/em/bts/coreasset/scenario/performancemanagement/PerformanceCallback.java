package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/** Caller's side of a PerformanceScenario. */
public interface PerformanceCallback extends CompletionListener {

	/** A performance file of the recording has been fetched into this local file. */
	void fileReceived(String recordingId, File file);

	/** Fetching a file failed (10), or the request was refused (its error code, 68 error reply, 87 no reply, 28 unexpected reply, 85 snapshot). */
	void failed(int code);
}
