/*
 * Runs one reset exchange on a worker thread for a ResetScenario. execute creates a scenario id on
 * the connection, sends the message from createMessage, waits for a reply and turns it into
 * listener callbacks. cleanup deletes that scenario id, calls finish and clears the owner's
 * started flag. In snapshot mode nothing is sent and failure code 85 is reported at once.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ResetWorker extends WorkerThread  {

	int scenarioId;
	final ResetScenario reset;

	private static final String[] STRINGS;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "", "", "", "" };
		int[] key = { 87, 13, 122, 55, 48 };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}
	
	ResetWorker(ResetScenario reset) {
		this.reset = reset;
	}

	@Override
	protected Object execute() {

		// The flag is read once here, so later changes to the static flag do not affect this run.
		boolean toggled = ResetScenario.toggled;
		// Snapshot mode skips the connection completely and no scenario is created.
		if (CoreAssetFactory.isSnapshotMode()) {
			reset.logger.debug(STRINGS[0]);
			reset.listener.onFailure(85);
			return true;
		}
		BtsMessage msg = null;
		
		scenarioId = reset.connection.createScenario();

		BtsMessage reqMsg = reset.createMessage(scenarioId);

		reset.connection.sendToBTS(reqMsg);
		
		// A null reply, or a reply that is neither a ResultMessage nor an ErrorMessage, ends at
		// onFailure(28) below.
		msg = reset.connection.receiveFromBTS(scenarioId, 480000L);
		if (msg instanceof ResultMessage) {
			ResultMessage result = (ResultMessage) msg;
			if (!result.isSuccess()) {
				reset.listener.onFailure(result.getResultCode());
				// With toggled false, each branch returns after one callback. With it true,
				// control falls into the checks below, so a successful ResultMessage gives
				// onSuccess, two debug logs and then onFailure(28).
				if (!toggled)
					return true;
			}
			reset.listener.onSuccess();
			if (!toggled)
				return true;
		} 
		if (msg instanceof ErrorMessage){
			reset.listener.onFailure(68);
			if (!toggled)
				return true;
		} 
		if (msg != null){
			reset.logger.debug(new StringBuilder(STRINGS[2]).append(msg.getClass()).append(STRINGS[1]).toString());
			if (toggled)
				reset.logger.debug(STRINGS[3]);
		}else{
			reset.logger.debug(STRINGS[3]);
		}
		reset.listener.onFailure(28);
		return true;
	}
	
	@Override
	protected void cleanup() {
		// This deletes the id from createScenario, and the owner's started flag is cleared only
		// after finish, whose exceptions are logged rather than thrown.
		reset.connection.deleteScenario(scenarioId);
		try {
			finish();
		} catch (Exception e) {
			reset.logger.error(STRINGS[4], e);
		}
		reset.started = false;
	}
}
