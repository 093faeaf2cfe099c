/*
 * Reads the NACS configuration from the BTS on a worker thread and reports it through
 * onConfigParams or onConfigError. start launches a ConfigScenarioTask, which calls execute and
 * whose cleanup reads connection, scenarioId and running directly. execute refuses to run during a
 * snapshot. Otherwise it sends one AcnacsInfoMessage per attempt, optionally retrying while the
 * BTS answers with an ErrorMessage. Finally it parses a NodeMessage reply into NacsConfigParams.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class NacsConfigScenario implements Scenario {

	BtsConnection connection;
	private ConfigCallback callback;
	private Logger logger;
	int scenarioId;
	boolean running;
	/**
	 * Pause in milliseconds after a busy reply when retry is enabled; 10 * 1000 gives ten seconds,
	 * and setRetryDelay can change it.
	 */
	private long retryDelay = 10 * 1000;
	private boolean retryEnabled;
	/**
	 * Counts calls to shouldRetry and is reset to zero at the start of each execute.
	 */
	private int attempts;
	private final static int MAX_ATTEMPTS = 3;

	public NacsConfigScenario(BtsConnection connection, ConfigCallback callback,
			boolean retryEnabled) {

		this.running = false;
		this.connection = connection;
		this.callback = callback;
		this.logger = Logger.getLogger(getClass());
		this.retryEnabled = retryEnabled;
	}

	@Override
	public void start() {

		// Blocks a second start until the task's cleanup has cleared running.
		if (running) {
			throw new IllegalStateException("".intern());
		}

		running = true;

		WorkerThread task = createTask();
		task.start();
	}

	private WorkerThread createTask() {

		return new ConfigScenarioTask(this);
	}

	protected void execute() {

		// Ensure that snapshot is not active
		if (CoreAssetFactory.isSnapshotActive() == true) {

			// error code: snapshot active
			callback.onConfigError(85);
			logger.error("".intern());

			return;
		}

		

		scenarioId = connection.createScenario();
		BtsMessage message = new AcnacsInfoMessage(scenarioId);
		BtsMessage response = null;

		attempts = 0;
		// With retry enabled and a BTS that stays busy, shouldRetry sees attempts 0, 1 and 2,
		// below MAX_ATTEMPTS, and returns true, then sees 3 and returns false. The same message is
		// therefore sent four times, and each busy reply is followed by a sleep of retryDelay.
		do {

			try {

				connection.sendToBTS(message);
				response = connection.receiveFromBTS(scenarioId, 60000);

				if (retryEnabled && isBusy(response)) {

					Thread.sleep(retryDelay);
				}
			}
			catch (InterruptedException e) {

				// If the sleep is interrupted, the interrupt flag is restored and the loop ends,
				// and the busy reply already received is then handled as code 68.
				logger.error("".intern(), e);
				Thread.currentThread().interrupt();
				break;
			}
		} while (shouldRetry(response));

		handleResponse(response);
	}

	private boolean shouldRetry(BtsMessage response) {

		boolean retry;

		// Without retry enabled, or on any reply that is not an ErrorMessage, the loop runs
		// exactly once.
		if (retryEnabled && isBusy(response)) {

			if (attempts < MAX_ATTEMPTS) {

				retry = true;
			}
			else {

				retry = false;
			}
		}
		else {

			retry = false;
		}

		// Incremented on every call, whether or not a retry follows.
		++attempts;

		return retry;
	}

	private boolean isBusy(BtsMessage response) {
		return response instanceof ErrorMessage;
	}

	private void handleResponse(BtsMessage response) {

		// Every ErrorMessage maps to code 68 whatever it contains. A reply that is neither an
		// ErrorMessage nor a NodeMessage, including null, maps to 28.
		if (response instanceof ErrorMessage) {

			// error code: BTS busy
			callback.onConfigError(68);
			logger.error("".intern());

		}
		else if (response instanceof NodeMessage) {

			NodeMessage nodeResponse = (NodeMessage) response;
			NacsConfigParams params = new NacsConfigParams(nodeResponse
					.getNode());
			callback.onConfigParams(params);

		}
		else {

			// error code: unexpected response
			callback.onConfigError(28);
			logger.error("".intern());
		}
	}

	@Override
	public boolean cancel() {

		return true;
	}

	/**
	 * Protected, so subclasses or code in the same package can change the pause between busy
	 * retries.
	 */
	protected void setRetryDelay(long delay) {

		retryDelay = delay;
	}
}
