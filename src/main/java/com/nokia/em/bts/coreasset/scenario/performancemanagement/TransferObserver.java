package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/** Observes the handling of each performance notification. */
public interface TransferObserver {

	void transferStarted();

	void transferFinished();

	void fileReceived(String recordingId, File file);
}
