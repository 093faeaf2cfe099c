package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/** Lists the tech-log files of the base station (reply TechLogFilesMessage2). */
public class TechLogListScenario extends TechLogRequestScenario {

	private final TechLogCallback callback;

	public TechLogListScenario(BtsConnection conn, TechLogCallback callback, TargetType target) {
		super(conn, null, target);
		this.callback = callback;
		this.timeout = 60000L;
	}

	@Override
	protected Object runScenario() {
		if (CoreAssetFactory.isSnapshotActive()) {
			callback.failed(85);
			return false;
		}
		BtsMessage msg = request(null);
		if (msg instanceof TechLogFilesMessage2) {
			callback.filesListed(((TechLogFilesMessage2) msg).getTechLogFiles());
			return true;
		}
		if (!cancelled) {
			callback.failed(errorCode(msg));
		}
		return false;
	}
}
