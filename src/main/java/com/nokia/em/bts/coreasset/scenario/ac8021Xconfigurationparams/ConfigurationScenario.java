/*
 * Writes a ConfigurationParams set to the base station on a worker task and reports the outcome to
 * a ScenarioController. start runs execute on a ScenarioTask. execute creates a scenario on the
 * connection, sends a ConfigurationRequest with that id and waits for the reply. handleResponse
 * then turns the reply into exactly one onWriteSucceeded or onWriteFailed call. The started flag
 * blocks a second start until the task's cleanup action clears it.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class ConfigurationScenario implements Scenario {

	private ScenarioController controller;
	private ConfigurationParams params;
	BtsConnection connection;
	int scenarioId;
	private Logger logger;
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
				key = 118;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ConfigurationScenario(BtsConnection connection, ScenarioController controller, ConfigurationParams params) {
		this.connection = connection;
		this.controller = controller;
		this.params = params;

		this.logger = Logger.getLogger(getClass());
	}

	@Override
	public void start() {
		if (started) {
			// Rejects a call while an earlier run has not yet reset the flag through the cleanup
			// action.
			throw new IllegalStateException(STRINGS[4]);
		}
		started = true;
		createTask().start();
	}

	private WorkerThread createTask() {
		// The second action deletes the scenario held in scenarioId and clears started, so the
		// same object can be started again.
		return new ScenarioTask(this::execute, () -> {
			connection.deleteScenario(scenarioId);
			started = false;
		});
	}

	protected void execute() {
		// While a snapshot is active nothing is sent and no scenario is created; code 85 is
		// reported instead.
		if (CoreAssetFactory.isSnapshotActive()) {
			controller.onWriteFailed(85);
			logger.error(STRINGS[3]);
			return;
		}
		scenarioId = connection.createScenario();
		ConfigurationRequest request = new ConfigurationRequest(scenarioId, params);
		connection.sendToBTS(request);
		// Waits up to 60000 ms for a reply addressed to this scenario id.
		handleResponse(connection.receiveFromBTS(scenarioId, 60000L));
	}

	private void handleResponse(BtsMessage message) {
		if ((message instanceof ErrorMessage)) {
			controller.onWriteFailed(68);
			logger.error(STRINGS[2]);
		} else {
			if ((message instanceof ResultMessage)) {
				ResultMessage resultMessage = (ResultMessage) message;
				if (resultMessage.isSuccess()) {
					// Reports the params given to the constructor, including the status value that
					// the request did not send.
					controller.onWriteSucceeded(params);
				} else {
					controller.onWriteFailed(resultMessage.getErrorCode());
					logger.error(new StringBuilder(STRINGS[1]).append(resultMessage.getErrorText()).toString());
				}
			} else {
				// Any other reply type ends up here, and so does a null reply, because instanceof
				// is false for null; code 28 is reported.
				controller.onWriteFailed(28);
				logger.error(STRINGS[0]);
			}
		}
	}

	@Override
	public boolean cancel() {
		return true;
	}
}
