/*
 * Sends one reset request to a BTS over a BtsConnection and reports the outcome to a
 * ScenarioCallback. The constructors set the target (all BTSs, or one btsId) and the origin. start
 * marks the scenario busy and hands it to a ResetWorker, which reads listener, connection, logger
 * and createMessage from this object and clears started in its cleanup. Calling start again before
 * that cleanup throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.BtsResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {

	protected ScenarioCallback listener;
	/**
	 * -1 means no specific BTS was given, and createMessage then builds the request without an id.
	 */
	protected int btsId = -1;
	protected BtsConnection connection;
	protected boolean started;
	protected TargetType origin = TargetType.BTS;

	Logger logger = Logger.getLogger(getClass());

	private static final String[] STRINGS;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "" };
		int[] key = { 31, 14, 89, 30, 25 };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				// k % key.length cycles through the five-entry key, so the sixth character is
				// XORed with key[0] again.
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}

	public ResetScenario(BtsConnection connection, ScenarioCallback listener) {
		this.listener = listener;
		this.connection = connection;
		started = false;
	}
	
	public ResetScenario(BtsConnection connection, ScenarioCallback listener, TargetType origin) {
		this(connection, listener);
		this.origin = origin;
	}
	
	/**
	 * Unlike the other constructors, this one flips the shared static toggled flag when
	 * CoreAssetFactory.toggled is set, and that changes how workers started afterwards handle
	 * their callbacks.
	 */
	public ResetScenario(BtsConnection connection, ScenarioCallback listener, int btsId) {
		this.listener = listener;
		this.btsId = btsId;
		this.connection = connection;
		started = false;

		if (CoreAssetFactory.toggled)
			toggled = !toggled;
	}
	
	public ResetScenario(BtsConnection connection, ScenarioCallback listener, int btsId, TargetType origin) {
		this(connection, listener, btsId);
		this.origin = origin;
	}

	/**
	 * ResetWorker passes in the id from connection.createScenario, so the request and the reply it
	 * waits for share that scenario id.
	 */
	protected BtsMessage createMessage(int scenarioId) {

		BtsResetRequest msg = null;
		
		if (btsId == -1)
			msg = new BtsResetRequest(scenarioId, origin);
		else
			msg = new BtsResetRequest(scenarioId, btsId, origin);

		return msg;
	}

	@Override
	public void start() throws IllegalStateException {

		if (started)
			throw new IllegalStateException(STRINGS[1]);
		
		// This is set before the worker starts, and ResetWorker.cleanup sets it back to false.
		started = true;
		
		new ResetWorker(this).start();
	}

	@Override
	public boolean cancel() {
		logger.debug(STRINGS[0]);
		return false;
	}

	/**
	 * The flag is static and shared by every instance, and ResetWorker and RetryResetWorker each
	 * copy it once at the start of execute.
	 */
	public static boolean toggled = false;

}
