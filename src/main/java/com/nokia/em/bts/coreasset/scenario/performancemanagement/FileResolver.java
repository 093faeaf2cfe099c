package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/** Decides which performance files are fetched and where a fetched file is kept. */
public interface FileResolver {

	boolean accepts(String fileName);

	/** The file to keep for the fetched file (null: drop it). */
	File resolve(File file);
}
