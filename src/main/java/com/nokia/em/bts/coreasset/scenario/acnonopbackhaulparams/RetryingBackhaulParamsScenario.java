/*
 * Queries the BTS for backhaul parameters on a worker thread and converts a NodeMessage reply into
 * NonOpBackhaulParams for the reporter. execute opens a scenario and resends one
 * ScenarioQueryMessage for as long as shouldRetry allows. It then hands the last reply to
 * handleResponse. The loop and shouldRetry share retryCount. As in the writing scenario, the
 * cleanup callback deletes the scenario and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Reads the backhaul parameters from the BTS. When retrying is enabled, an error response is
 * retried after a delay, at most MAX_RETRIES times; after that the scenario finishes with error.
 *
 */
public class RetryingBackhaulParamsScenario implements Scenario {
	private static final int MAX_RETRIES = 3;
	private ScenarioReporter reporter;
	boolean started;
	BtsConnection connection;
	int scenarioId;
	private Logger log;
	/**
	 * Reset to 0 at the start of each execute and incremented on every shouldRetry call, whatever
	 * that call returns.
	 */
	private int retryCount;
	private boolean retryEnabled;
	/**
	 * Pause after each error reply while retrying is enabled; setRetryDelay replaces it.
	 */
	private long retryDelayMs = 10000;
	// Obfuscated string table, decoded once when the class is loaded.
	private static final String[] MESSAGES;

	static {
		String[] encoded = { "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++) {
			MESSAGES[index] = decode(encoded[index]);
		}
	}

	/**
	 * XOR decoding with a key picked by position modulo 5, so positions 0 and 5 both use key 67;
	 * the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch(pos % 5) {
				case 0:
					mask = 67;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 15;
					break;
				default:
					mask = 60;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	public RetryingBackhaulParamsScenario(BtsConnection connection, ScenarioReporter reporter, boolean retryEnabled) {
		started = false;
		this.connection = connection;
		this.reporter = reporter;
		this.log = Logger.getLogger(getClass());
		this.retryEnabled = retryEnabled;
	}
	@Override
	public boolean cancel() {
		return true;
	}
	@Override
	public void start() {
		if(started) {
			throw new IllegalStateException(MESSAGES[2]);
		}
		started = true;
		WorkerThread thd = createRunner();
		thd.start();
	}
	private WorkerThread createRunner() {
		return new ScenarioTask(this::execute, () -> {
			connection.deleteScenario(scenarioId);
			started = false;
		});
	}
	protected void execute() {
		if(CoreAssetFactory.isSnapshotActive()) {
			reporter.readFailed(85);
			log.error(MESSAGES[1]);
			return;
		}
		// With a snapshot active this is skipped, and failure code 85 is reported instead.
		scenarioId = connection.createScenario();
		ScenarioQueryMessage queryMsg = new ScenarioQueryMessage(scenarioId);
		BtsMessage response = null;
		retryCount = 0;
		do {
			try {
				connection.sendToBTS(queryMsg);
				response = connection.receiveFromBTS(scenarioId, 60000L);
				// The pause follows every error reply while retrying is on, including the one
				// after which shouldRetry ends the loop.
				if(retryEnabled && isBusyResponse(response)) {
					Thread.sleep(retryDelayMs);
				}
			} catch (InterruptedException e) {
				log.error(MESSAGES[0], e);
				Thread.currentThread().interrupt();
				break;
			}
		} while(shouldRetry(response));
		handleResponse(response);
	}
	/**
	 * retryCount is tested before it is incremented. Checks at 0, 1 and 2 allow another send and
	 * the check at 3 stops, so a BTS that keeps answering with errors receives at most four
	 * queries. With retrying disabled, the loop ends after the first send.
	 */
	private boolean shouldRetry(BtsMessage response) {
		boolean result = retryEnabled && isBusyResponse(response) && retryCount < MAX_RETRIES;
		retryCount ++;
		return result;
	}
	/**
	 * Every ErrorMessage counts as busy, so any error reply is retried when retrying is enabled.
	 */
	private boolean isBusyResponse(BtsMessage response) {
		return response instanceof ErrorMessage;
	}
	private void handleResponse(BtsMessage response) {
		if(response instanceof ErrorMessage) {
			reporter.readFailed(68);
			log.error(MESSAGES[3]);
			return;
		}
		if(response instanceof NodeMessage) {
			NodeMessage resultMsg = (NodeMessage)response;
			NonOpBackhaulParams params= new NonOpBackhaulParams(resultMsg.getNode());
			reporter.readCompleted(params);
			return;
		}
		reporter.readFailed(28);
		log.error(MESSAGES[4]);
	}
	protected void setRetryDelay(long retryDelayMs) {
		this.retryDelayMs = retryDelayMs;
	}
}
