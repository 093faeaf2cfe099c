/*
 * Runs a reset with retries on a worker thread for a RetryResetScenario. Each attempt creates a
 * new scenario id, sends a ResetRequest built from resetAll and origin, and waits for the reply.
 * An unsuccessful ResultMessage sleeps RETRY_DELAY_MS and tries again until the counter passes
 * MAX_RETRIES, while other replies end the loop after one callback. cleanup deletes the last
 * scenario id, calls finish, and resets retries and started on the owner.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class RetryResetWorker extends WorkerThread {

	int scenarioId;
	final RetryResetScenario retry;

	private static final String[] STRINGS;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "", "", "", "", "" };
		int[] key = { 32, 28, 21, 40, 71 };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}
	
    RetryResetWorker(RetryResetScenario retry) {
		this.retry = retry;
	}

	@Override
    protected Object execute() {

		boolean toggled = ResetScenario.toggled;
		if (CoreAssetFactory.isSnapshotMode()) {
			retry.logger.debug(STRINGS[2]);
			retry.listener.onFailure(85);
			return true;
		}
		BtsMessage msg = null;
		
        while (true) {

            // at most two retries after the first failed attempt
            if (retry.retries > RetryResetScenario.MAX_RETRIES)
                break;

            // The previous attempt's id is deleted before a new one is made, which leaves only the
            // last id for cleanup.
            if (retry.retries > 0)
                retry.connection.deleteScenario(scenarioId);
            scenarioId = retry.connection.createScenario();
            ResetRequest reqMsg = new ResetRequest(scenarioId, retry.resetAll, retry.origin);
            retry.connection.sendToBTS(reqMsg);
            msg = retry.connection.receiveFromBTS(scenarioId, 480000L);
			
			if (msg instanceof ResultMessage) {
				ResultMessage result = (ResultMessage) msg;
				if (!result.isSuccess()) {
					// For example, three failed results take retries to 1, then 2, then 3, and
					// only at 3 is onFailure sent, with the result code of the last reply.
					retry.retries++;
					if (retry.retries > RetryResetScenario.MAX_RETRIES) {
						retry.listener.onFailure(result.getResultCode());
						if (!toggled)
							break;
					}
					try {
			        	Thread.sleep(RetryResetScenario.RETRY_DELAY_MS);
			        	continue;
		        	} catch (InterruptedException e) {
		        		// An interrupted sleep is logged, and with toggled false the next attempt
		        		// starts without waiting.
		        		retry.logger.debug(STRINGS[5], e);
		        		if (!toggled)
		        			continue;
		        	}
				}
				// This is reached on a successful result, or after an interrupted sleep when
				// toggled is true.
				retry.listener.onSuccess();
				if (!toggled)
					break;
			} 
			if (msg instanceof ErrorMessage) {
				retry.listener.onFailure(68);
				if (!toggled)
					break;
			} 
			// A null reply or an unknown message type is logged and then reported as code 28.
			if (msg != null){
				retry.logger.debug(new StringBuilder(STRINGS[1]).append(msg.getClass()).append(STRINGS[4]).toString());
				if (toggled)
					retry.logger.debug(STRINGS[3]);
			}else{
				retry.logger.debug(STRINGS[3]);
			}
			retry.listener.onFailure(28);
			// With toggled true, the loop runs another attempt without changing retries.
			if (!toggled)
				break;
        }
		return true;
	}
	
	@Override
	protected void cleanup() {
		retry.connection.deleteScenario(scenarioId);
		try {
			finish();
		} catch (Exception e) {
			retry.logger.error(STRINGS[0], e);
		}
		// The counter is cleared so that a later start of the same scenario gets all its retries
		// again.
		retry.retries = 0;
		retry.started = false;
	}
}
