package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/** One parameter of a scenario request: key, value and the invocation it belongs to. */
public class ScenarioParameter {

	private final long key;
	private final long value;
	private final String invocation;

	public ScenarioParameter(long key, long value, String invocation) {
		this.key = key;
		this.value = value;
		this.invocation = invocation;
	}

	@Override
	public String toString() {
		return key + "=" + value + " " + invocation;
	}
}
