/*
 * Lists the base station's tech-log files by reusing TechLogScenario's request and failure
 * handling, overriding only the operation sent and the reply accepted. Any other reply makes
 * deliver return false, so the base reports it through failed unless cancelled.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/** Lists the tech-log files of the base station (reply TechLogFileListMessage); see TechLogScenario. */
public class TechLogListScenario extends TechLogScenario {

	/**
	 * Same object as the base class's private callback, kept with the wider type so filesListed
	 * can be called.
	 */
	private final TechLogCallback callback;

	public TechLogListScenario(BtsConnection conn, TechLogCallback callback, TargetType target) {
		super(conn, callback, null, target);
		this.callback = callback;
	}

	@Override
	boolean deliver(BtsMessage msg) {
		if (msg instanceof TechLogFileListMessage) {
			callback.filesListed(((TechLogFileListMessage) msg).getTechLogFiles());
			return true;
		}
		return false;
	}

	@Override
	TechLogRequest.Operation operation() {
		return TechLogRequest.Operation.LIST;
	}
}
