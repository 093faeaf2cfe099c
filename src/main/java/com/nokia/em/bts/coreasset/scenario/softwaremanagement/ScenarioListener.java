package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/** Caller's side of a SoftwareManagementScenario. */
public interface ScenarioListener {

	/** Error code (68 error reply, 87 no reply, 28 unexpected reply, 85 snapshot, or the state reported). */
	void onError(int code);

	void onComplete();

	void onStatus(int state, String text);

	/** Result code of a reply that was not busy. */
	void onResult(int code);
}
