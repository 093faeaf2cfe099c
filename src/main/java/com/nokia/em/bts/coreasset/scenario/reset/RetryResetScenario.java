/*
 * Holds the settings for a reset that is retried on failure: the connection, callback, resetAll
 * flag and origin, plus a retries counter that RetryResetWorker increments and resets. start
 * refuses to run a second time until the worker's cleanup clears started, then hands this object
 * to a new RetryResetWorker. cancel only logs.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import org.apache.log4j.Logger;

public class RetryResetScenario implements Scenario {
	
	ScenarioCallback listener;
	/**
	 * The value is passed straight into each ResetRequest and is not checked for null here.
	 */
	Boolean resetAll;
	BtsConnection connection;
	boolean started;
	
	/**
	 * This counts retries after the first attempt, so up to three requests go out in total.
	 */
	static final int MAX_RETRIES = 2;
	
	/**
	 * The pause in milliseconds given to Thread.sleep between attempts, so two retries add up to
	 * 20000 ms of waiting.
	 */
	static final int RETRY_DELAY_MS = 10000;
	
	/**
	 * Shared with the worker and set back to 0 in its cleanup, so each start begins a fresh count.
	 */
	int retries = 0;

	Logger logger = Logger.getLogger(getClass());
	
	TargetType origin = TargetType.BTS;

	private static final String[] STRINGS;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "", "" };
		int[] key = { 58, 105, 7, 95, 76 };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}
	
	public RetryResetScenario(BtsConnection connection, ScenarioCallback listener, Boolean resetAll) {
		this.listener = listener;
		this.resetAll = resetAll;
		this.connection = connection;
		started = false;
		// Flips CoreAssetFactory.toggled when ResetScenario.toggled is set, and ResetScenario's
		// btsId constructors read that flag in turn.
		if (ResetScenario.toggled)
			CoreAssetFactory.toggled = !CoreAssetFactory.toggled;
	}
	
	public RetryResetScenario(BtsConnection connection, ScenarioCallback listener, Boolean resetAll, TargetType origin) {
		this(connection, listener, resetAll);
		this.origin = origin;
	}

	@Override
	public void start() throws IllegalStateException {

		// The listener's toString is written to the debug log before the started check.
		logger.debug(STRINGS[0] + listener);
		
		if (started)
			throw new IllegalStateException(STRINGS[1]);
		
		started = true;
		new RetryResetWorker(this).start();
	}

	@Override
	public boolean cancel() {
		logger.debug(STRINGS[2]);
		return false;
	}
}
