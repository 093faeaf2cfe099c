/*
 * Sends a backhaul parameter configuration to the BTS on a worker thread and reports the outcome
 * to a ScenarioReporter. start launches a ScenarioTask that runs execute. execute opens a scenario
 * on the connection, sends a ConfigRequestMessage built from the params and waits up to 60 seconds
 * for the reply. handleResponse then turns that reply into writeCompleted or writeFailed. The
 * task's second callback deletes the scenario and clears started, so the same instance can be
 * started again.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class BackhaulParamsScenario implements Scenario {
	private ScenarioReporter reporter;
	BtsConnection connection;
	private NonOpBackhaulParams params;
	private Logger log;
	boolean started;
	/**
	 * Assigned in execute from createScenario and read by the cleanup callback, so the scenario
	 * that was opened is the one deleted.
	 */
	int scenarioId;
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
	 * Reverses a per-character XOR whose key cycles through five values by position, e.g. position
	 * 7 uses 7 % 5 = 2, key 118; the decoded string is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch(pos % 5) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 47;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	public BackhaulParamsScenario(BtsConnection connection, ScenarioReporter reporter, NonOpBackhaulParams params) {
		started = false;
		this.connection = connection;
		this.reporter = reporter;
		this.params = params;
		this.log = Logger.getLogger(getClass());
	}
	@Override
	public boolean cancel() {
		return true;
	}
	@Override
	public void start() {
		// A second start while a run is active throws; started is cleared only by the task's
		// cleanup callback.
		if(started) {
			throw new IllegalStateException(MESSAGES[0]);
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
		// While a snapshot is active no scenario is created and failure code 85 is reported
		// without contacting the BTS.
		if(CoreAssetFactory.isSnapshotActive()) {
			reporter.writeFailed(85);
			log.error(MESSAGES[4]);
			return;
		}
		scenarioId = connection.createScenario();
		ConfigRequestMessage request = new ConfigRequestMessage(scenarioId, params);
		connection.sendToBTS(request);
		// Blocks this worker thread for at most 60000 ms waiting for the reply tagged with this
		// scenario id.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		handleResponse(response);
	}
	private void handleResponse(BtsMessage response) {
		// Error replies are checked first. A ResultMessage supplies its own error code and
		// description when it is not successful. Any other reply, including null, falls through to
		// code 28.
		if(response instanceof ErrorMessage) {
			reporter.writeFailed(68);
			log.error(MESSAGES[3]);
			return;
		}
		if(response instanceof ResultMessage) {
			ResultMessage resultMsg = (ResultMessage)response;
			if(resultMsg.isSuccess()) {
				reporter.writeCompleted(params);
				return;
			}
			reporter.writeFailed(resultMsg.getErrorCode());
			log.error(MESSAGES[2] + resultMsg.getErrorDescription());
			return;
		}
		reporter.writeFailed(28);
		log.error(MESSAGES[1]);
	}
}
