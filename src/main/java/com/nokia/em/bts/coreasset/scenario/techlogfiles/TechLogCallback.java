package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/** Caller's side of the tech-log list and tech-log file scenarios. */
public interface TechLogCallback extends TechLogStatusCallback {

	/** The tech-log files on the base station, with their sizes. */
	void filesListed(List<TechLogFile> files);
}
