package com.nokia.em.bts.coreasset.scenario.fileoperation;

/** Caller's side of a FileOperationScenario. */
public interface FileOperationCallback {

	void onCompleted();

	/** Error code of the reply (68 error reply, 28 unexpected or no reply, 85 snapshot). */
	void onError(int code);
}
