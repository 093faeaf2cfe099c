/*
 * Pairs a base-station file name with its status code. TechLogScenario sends a list of these, and
 * toString prints "name=code", e.g. "a.log=36".
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/** A tech-log file with a status code (36 = ok). */
public class TechLogFile2 {

	private final String fileName;
	private final int statusCode;

	public TechLogFile2(String fileName, int statusCode) {
		this.fileName = fileName;
		this.statusCode = statusCode;
	}

	public String getFileName() {
		return fileName;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return fileName + "=" + statusCode;
	}
}
