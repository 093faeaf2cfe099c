package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/** Fetches every file and keeps it where it was received. */
class DefaultFileResolver implements FileResolver {

	public boolean accepts(String fileName) {
		return true;
	}

	public File resolve(File file) {
		return file;
	}
}
