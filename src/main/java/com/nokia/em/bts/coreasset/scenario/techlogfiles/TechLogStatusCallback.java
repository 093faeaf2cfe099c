package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/** Caller's side of a tech-log status query. */
public interface TechLogStatusCallback {

	/** The tech-log files with their status codes (36 = ok). */
	void statusReceived(List<TechLogFile2> files);

	/** The query failed: error code of the reply (68 error reply, 87 no reply, 28 unexpected reply). */
	void failed(int code);
}
