package com.nokia.em.bts.coreasset.scenario.fileoperation;

/** Caller's side of a ScenarioController. */
public interface ControllerCallback {

	/** The command ended with a status other than ok (68/94 interrupted or timed out, 28 unexpected reply, 85 snapshot). */
	void notifyStatus(int type, int subtype, String value);

	void notifyProgress(double progress);

	/** The command ended ok. */
	void notifyResult(int subtype, String value);
}
