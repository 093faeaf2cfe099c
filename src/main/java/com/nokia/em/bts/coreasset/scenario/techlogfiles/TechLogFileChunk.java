package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/** One fetched tech-log file: its name on the base station and the local file. */
class TechLogFileChunk {

	final String name;
	final File file;

	TechLogFileChunk(String name, File file) {
		this.name = name;
		this.file = file;
	}
}
