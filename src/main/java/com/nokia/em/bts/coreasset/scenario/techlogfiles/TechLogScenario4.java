package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/** Queries the status of all tech-log files of the base station; see TechLogScenario. */
public class TechLogScenario4 extends TechLogScenario {

	public TechLogScenario4(BtsConnection conn, TechLogStatusCallback callback, TargetType target) {
		super(conn, callback, null, target);
	}
}
