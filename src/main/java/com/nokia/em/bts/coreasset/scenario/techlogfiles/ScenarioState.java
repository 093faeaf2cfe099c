package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * Where the tech-log files of a scenario go: each file fetched from the base station is handed
 * over here (by the scenario's {@link ScenarioTimerTask}), then the end of the collection.
 */
public interface ScenarioState {

	/** One file has been fetched into a local file. */
	void fileReceived(String name, File file);

	/** No more files follow. */
	void finished();
}
