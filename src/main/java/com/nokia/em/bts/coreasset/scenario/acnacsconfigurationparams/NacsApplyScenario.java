/*
 * Sends a set of NACS parameters to the BTS and reports the result through ConfigCallback's update
 * methods. start launches a NacsApplyScenarioTask, whose worker calls execute; that task later
 * reads connection, scenarioId and started directly to delete the scenario and allow a restart.
 * execute refuses to run while a snapshot is active. Otherwise it opens a scenario id, sends one
 * AcnacsConfigMessage and waits for a single reply, with no retry.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class NacsApplyScenario implements Scenario {

	/**
	 * Package-private so NacsApplyScenarioTask can delete the scenario and reset started in its
	 * cleanup.
	 */
	BtsConnection connection;
	int scenarioId;
	boolean started;

	private ConfigCallback callback;
	private NacsConfigParams params;
	private Logger logger;

	public NacsApplyScenario(BtsConnection connection, ConfigCallback callback,
			NacsConfigParams params) {

		started = false;
		this.connection = connection;
		this.callback = callback;
		this.params = params;
		this.logger = Logger.getLogger(getClass());
	}

	@Override
	public void start() {

		// A second start before the task's cleanup has reset started throws, instead of launching
		// a parallel send.
		if (started) {
			throw new IllegalStateException("".intern());
		}

		started = true;

		WorkerThread task = createTask();
		task.start();
	}

	private WorkerThread createTask() {
		return new NacsApplyScenarioTask(this);
	}

	protected void execute() {

		// Ensure that snapshot is not active
		if (CoreAssetFactory.isSnapshotActive() == true) {

			// error code: snapshot active
			callback.onConfigUpdateError(85);
			logger.error("".intern());

			return;
		}

		// Kept in a field rather than a local because the task's cleanup deletes this id
		// afterwards.
		this.scenarioId = connection.createScenario();

		BtsMessage message;
		BtsMessage response;

		message = new AcnacsConfigMessage(scenarioId, params);
		connection.sendToBTS(message);

		// Waits up to 60000 ms, one minute, for the reply matching this scenario id.
		response = connection.receiveFromBTS(scenarioId, 60000);

		handleResponse(response);

	}

	private void handleResponse(BtsMessage response) {

		// Any ErrorMessage counts as busy, giving code 68. A ResultMessage passes on its own
		// success or error code. Anything else, including null since instanceof is false for null,
		// becomes code 28.
		if (response instanceof ErrorMessage) {

			// error code: BTS busy
			callback.onConfigUpdateError(68);
			logger.error("".intern());

		}
		else if (response instanceof ResultMessage) {

			ResultMessage result = (ResultMessage) response;

			if (result.isSuccessful()) {

				// On success the callback receives the same params object that was sent, not
				// values read back from the BTS.
				callback.onConfigParamsUpdate(params);
			}
			else {

				callback.onConfigUpdateError(result.getErrorCode());
				logger.error("" + result.getErrorDescription());
			}
		}
		else {

			// error code: unexpected response
			callback.onConfigUpdateError(28);
			logger.error("".intern());
		}
	}

	@Override
	public boolean cancel() {

		return true;
	}

}
