package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.List;

/** Caller's side of a RemoteSelfTest. */
public interface TestProgressSink {

	/** The test ended early: 1 error reply, 2 no or unexpected reply, 3 no test items, 28 failed report. */
	void setStatus(int status);

	/** The test items the base station runs. */
	void setItems(List items);

	/** All reports have arrived. */
	void finished();

	/** A report file of the named test case has arrived. */
	void addResult(String fileName, String testCaseName);
}
