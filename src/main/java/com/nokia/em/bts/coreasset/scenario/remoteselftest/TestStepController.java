package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** Caller's side of a SelfTestScenario2. */
public interface TestStepController {

	void begin();

	void finish();

	/** 0 the test is already running, 1 error reply, 2 no or unexpected reply. */
	void setStatus(int status);
}
