/*
 * Runs the TechLogTransferScenario request-and-fetch loop with the FETCH operation. Only the
 * operation sent in the TechLogRequest differs from the parent; the replies, file fetches and
 * handler calls are all the parent's.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import java.util.List;

/** Fetches an existing tech-log (of the given participants) from the base station; see TechLogTransferScenario. */
public class TechLogFetchScenario extends TechLogTransferScenario {

	public TechLogFetchScenario(BtsConnection conn, TechLogTransferHandler handler, String request, TargetType target) {
		super(conn, handler, request, target);
	}

	/**
	 * The participant ids become the request's values and are sent in the TechLogRequest; with the
	 * first constructor the values stay null.
	 */
	public TechLogFetchScenario(BtsConnection conn, TechLogTransferHandler handler, TargetType target, String request,
			List<Integer> participants) {
		super(conn, handler, target, request, participants);
	}

	@Override
	TechLogRequest.Operation operation() {
		return TechLogRequest.Operation.FETCH;
	}
}
