/*
 * Reads the current configuration from the base station on a worker task and reports either a
 * parsed ConfigurationParams or a failure code to a ScenarioController. It can optionally retry
 * while the station answers with an error. execute creates a scenario, sends an AcConfigRequest
 * and repeats the send and receive while shouldRetry allows. handleResult then makes exactly one
 * onReadSucceeded or onReadFailed call. start, the cleanup action and the started flag follow the
 * same rules as in ConfigurationScenario.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class RetryingConfigurationScenario implements Scenario {

	BtsConnection connection;
	private ScenarioController controller;
	int scenarioId;
	private Logger logger;
	private boolean retryEnabled;
	private int attempts;
	/**
	 * Milliseconds slept after each busy reply; changed through setRetryDelay.
	 */
	private long retryDelay = 10000L;
	/**
	 * Limits retries, not sends: the first send is not counted against it.
	 */
	private static final int maxAttempts = 3;
	boolean started = false;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		STRINGS = strings;
	}

	// XOR-decodes an encrypted string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RetryingConfigurationScenario(BtsConnection connection, ScenarioController controller, boolean retryEnabled) {
		this.connection = connection;
		this.controller = controller;
		this.logger = Logger.getLogger(getClass());
		this.retryEnabled = retryEnabled;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(STRINGS[0]);
		}
		started = true;
		createTask().start();
	}

	private WorkerThread createTask() {
		return new ScenarioTask(this::execute, () -> {
			connection.deleteScenario(scenarioId);
			started = false;
		});
	}

	protected void execute() {
		// Code 85 is reported without creating a scenario or sending anything.
		if (CoreAssetFactory.isSnapshotActive()) {
			controller.onReadFailed(85);
			logger.error(STRINGS[4]);
		} else {

			scenarioId = connection.createScenario();
			AcConfigRequest request = new AcConfigRequest(scenarioId);

			BtsMessage response = null;

			// Reset on every run so the limit applies to each execution separately.
			attempts = 0;
			do {
				try {
					connection.sendToBTS(request);
					response = connection.receiveFromBTS(scenarioId, 60000L);

					// The sleep comes before shouldRetry checks the limit, so every busy reply,
					// the last one included, is followed by one delay.
					if ((retryEnabled) && (isBusyMessage(response))) {
						Thread.sleep(retryDelay);
					}
				} catch (InterruptedException e) {
					logger.error(STRINGS[3], e);
					Thread.currentThread().interrupt();
					break;
				}
			} while (shouldRetry(response));
			handleResult(response);
		}
	}

	/**
	 * The limit is tested before attempts is incremented. With retries enabled and only error
	 * replies, attempts 0, 1 and 2 pass and become 1, 2 and 3, and then 3 fails, so the request is
	 * sent four times. With retries disabled it returns false after the first reply.
	 */
	private boolean shouldRetry(BtsMessage response) {
		boolean shouldRetryNow = (retryEnabled) && (isBusyMessage(response)) && (attempts < maxAttempts);
		attempts += 1;
		return shouldRetryNow;
	}

	private boolean isBusyMessage(BtsMessage response) {
		// Every ErrorMessage counts as busy; no error content is inspected.
		return response instanceof ErrorMessage;
	}

	private void handleResult(BtsMessage message) {
		if ((message instanceof ErrorMessage)) {
			controller.onReadFailed(68);
			logger.error(STRINGS[1]);
		} else {
			if ((message instanceof ConfigNodeMessage)) {
				ConfigNodeMessage resultMessage = (ConfigNodeMessage) message;
				// Builds the params from the config node in the reply, keeping only elements whose
				// names match a ConfigParam.
				ConfigurationParams params = new ConfigurationParams(resultMessage.getConfigNode());
				controller.onReadSucceeded(params);
			} else {
				// Reached for any other reply type and for a null reply.
				controller.onReadFailed(28);
				logger.error(STRINGS[2]);
			}
		}
	}

	@Override
	public boolean cancel() {
		return true;
	}

	/**
	 * Read at each sleep, so a new value applies from the next busy reply on.
	 */
	protected void setRetryDelay(long retryDelay) {
		this.retryDelay = retryDelay;
	}
}
