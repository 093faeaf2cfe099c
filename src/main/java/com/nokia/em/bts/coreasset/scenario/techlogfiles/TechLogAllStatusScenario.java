package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/** Queries the status of all tech-log files of the base station; see TechLogScenario. */
public class TechLogAllStatusScenario extends TechLogScenario {

	public TechLogAllStatusScenario(BtsConnection conn, TechLogStatusCallback callback, TargetType target) {
		super(conn, callback, null, target);
	}
}
