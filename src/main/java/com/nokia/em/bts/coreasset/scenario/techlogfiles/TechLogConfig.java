/*
 * Carries the arguments of a tech-log file scenario as one object, in final fields set once.
 * TechLogExtractScenario unpacks it getter by getter into the TechLogFileScenario constructor.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

import java.util.List;

/** What a tech-log file scenario fetches and where it reports. */
public class TechLogConfig {

	private final ScenarioState state;
	private final FileTransferSourceInfo transferSource;
	private final String label;
	private final String description;
	/**
	 * The list is kept by reference and not copied, so changes the caller makes later show through
	 * getFileNames().
	 */
	private final List<String> fileNames;
	private final boolean paused;

	public TechLogConfig(ScenarioState state, FileTransferSourceInfo transferSource, String label, String description,
			List<String> fileNames, boolean paused) {
		this.state = state;
		this.transferSource = transferSource;
		this.label = label;
		this.description = description;
		this.fileNames = fileNames;
		this.paused = paused;
	}

	public ScenarioState getState() {
		return state;
	}

	public FileTransferSourceInfo getTransferSource() {
		return transferSource;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getFileNames() {
		return fileNames;
	}

	public boolean isPaused() {
		return paused;
	}
}
