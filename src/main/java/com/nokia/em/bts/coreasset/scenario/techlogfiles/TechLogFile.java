package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/** A tech-log file on the base station: name and size. */
public class TechLogFile {

	private final String name;
	private final double size;

	public TechLogFile(String name, double size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public double getSize() {
		return size;
	}
}
