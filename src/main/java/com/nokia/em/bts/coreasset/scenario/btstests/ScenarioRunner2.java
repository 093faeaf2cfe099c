/*
 * Runs one test scenario and drives its whole message exchange with the base station. start()
 * hands this object to a ScenarioThread. runTestSequence sends a start request, then keeps reading
 * replies on the same scenario id until a config entry ends the test. Along the way it pushes
 * progress to both the listener and the shared StatusTracker. A failure deletes the scenario,
 * marks TESTING_FAILED and runs the inherited tech log sequence quietly. On success that sequence
 * runs with error reporting, and the final state depends on the aborted flag set by cancel().
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioXmlEntry;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

public class ScenarioRunner2 extends AbstractScenarioTest implements
		Scenario {

	public ScenarioRunner2(BtsConnection connection,
			ScenarioConfig progressListener, long techLogId, String identifier) {
		super(connection, progressListener, identifier);
		this.techLogId = techLogId;
	}

	/**
	 * Runs the four-argument constructor first, then replaces the default BTS target.
	 */
	public ScenarioRunner2(BtsConnection connection,
			ScenarioConfig progressListener, long techLogId, String identifier,
			TargetType targetType) {
		this(connection, progressListener, techLogId, identifier);
		this.targetType = targetType;
	}

	private boolean running = false;
	private Object runningLock = new Object();

	private long techLogId = -1;
	/**
	 * Reset only when a state error is finally reported, so it counts bad asset states across the
	 * whole run, not just consecutive ones.
	 */
	private int retryCount = 0;

	/**
	 * Shared singleton, so states set here are visible to anything else reading the tracker.
	 */
	private StatusTracker stateReporter = StatusTracker.getInstance();

	private TargetType targetType = TargetType.BTS;

	private static final String[] MESSAGES;

	static {
		MESSAGES = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// Same position-based scheme as the base class, with its own repeating key of 24, 77,
			// 3, 2, 88; the base version is private and cannot be reused here.
			switch (index % 5) {
			case 0:
				mask = 24;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 2;
				break;
			default:
				mask = 88;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns a boxed Boolean typed as Object; the steps must run in order because each later step
	 * reads the scenarioId set by sendStartRequest.
	 */
	final Object runTestSequence() {

		progressListener.onResetCompleted();
		stateReporter.setState(ScenarioConfig.TestingState.RESETTING_COMPLETED);

		// sendStartRequest leaves its scenario open on failure, so it is deleted here; the tech
		// log sequence then runs with preStatus false and reports nothing more to the listener.
		if (!sendStartRequest()) {
			connection.deleteScenario(scenarioId);
			stateReporter.setState(ScenarioConfig.TestingState.TESTING_FAILED);
			runTechLogTest(techLogId, false);
			return false;
		}

		// Marks the window in which cancel must send a stop request to the live scenario.
		setRunning(true);

		progressListener.onTestingStarted();
		stateReporter.setState(ScenarioConfig.TestingState.TESTING_STARTED);
		if (!awaitTestResults()) {
			connection.deleteScenario(scenarioId);
			stateReporter.setState(ScenarioConfig.TestingState.TESTING_FAILED);
			runTechLogTest(techLogId, false);
			return false;
		}
		setRunning(false);
		connection.deleteScenario(scenarioId);

		// Here the tech log sequence runs with preStatus true, so its errors reach the listener,
		// and a failure ends in REST_OR_ATION_FAILED instead of a completed state.
		if (!runTechLogTest(techLogId, true)) {
			stateReporter.setState(ScenarioConfig.TestingState.REST_OR_ATION_FAILED);
			return false;
		}

		// A cancelled run still takes the normal path to this point; only the final reported state
		// differs.
		if (isAborted()) {
			progressListener.onTestingStopped();
			stateReporter.setState(ScenarioConfig.TestingState.TESTING_STOPPED);
		} else {
			progressListener.onTestingCompleted();
			stateReporter.setState(ScenarioConfig.TestingState.TESTING_COMPLETED);
		}

		return true;
	}

	/**
	 * Unlike the base class helpers, the scenario stays open on success because awaitTestResults
	 * keeps reading on the same id.
	 */
	private boolean sendStartRequest() {
		scenarioId = connection.createScenario();

		ScenarioStartMessage startRequest = new ScenarioStartMessage(
				scenarioId, MESSAGES[4], targetType);
		connection.sendToBTS(startRequest);

		// Wait for response
		BtsMessage response = connection.receiveFromBTS(scenarioId,
				60 * 1000);
		if (response instanceof ErrorMessage) {
			logger.debug(MESSAGES[2]);
			progressListener.reportError(68);
			return false;
		}
		if (!(response instanceof ScenarioReplyMessage)) {
			logger.error(MESSAGES[1]);
			progressListener.reportError(28);
			return false;
		}
		ScenarioReplyMessage resultResponse = (ScenarioReplyMessage) response;
		// Success here is code 34; any other code is passed to reportError unchanged, so a reply
		// of 40 reports 40.
		if (resultResponse.getCode() != 34) {
			logger.error(MESSAGES[3]
					+ resultResponse.getCode());
			progressListener.reportError(resultResponse.getCode());
			return false;
		}
		logger.debug(MESSAGES[0]);
		return true;
	}


	/**
	 * Loops until a config entry (true), an error reply or an unknown reply type (false); xml
	 * entries and asset states keep it waiting, each wait lasting up to 60000 ms.
	 */
	private boolean awaitTestResults() {

		boolean assetStateOk = false;
		while (true) {

			BtsMessage response = connection.receiveFromBTS(scenarioId,
					60 * 1000);

			if (response instanceof ErrorMessage) {
				logger.debug(MESSAGES[9]);
				progressListener.reportError(68);
				return false;
			}

			else if (response instanceof ScenarioXmlEntry) {
				ScenarioXmlEntry xml = (ScenarioXmlEntry) response;

				logger.debug(MESSAGES[6] + xml.getValue()
						+ MESSAGES[5] + xml.getFlag());

				// Entries arriving after a good asset state are only logged
				if (assetStateOk) {
					logger.debug(MESSAGES[11]);
					continue;
				}
				stateReporter.addXmlEntry(xml);
				progressListener.onXmlReceived(xml.getValue(),
						xml.getFlag());
			}

			else if (response instanceof XmlConfigEntry) {
				XmlConfigEntry xml = (XmlConfigEntry) response;

				logger.debug(MESSAGES[8] + xml.getResult());

				stateReporter.addConfigEntry(xml);
				progressListener.onConfigReceived(xml.getResult());

				return true;
			}

			else if (response instanceof AssetStateMessage) {
				AssetStateMessage stateMessage = (AssetStateMessage) response;

				logger.debug(MESSAGES[7]
						+ stateMessage.getState());

				// State 34 is the good state; after it, later xml entries are only logged and not
				// forwarded.
				if (stateMessage.getState() == 34) {
					assetStateOk = true;
					continue;
				}

				// retry twice before reporting the state error
				logger.error(MESSAGES[12]
						+ retryCount);
				// Example: the first two bad states each send a ConfigFlags request and raise
				// retryCount to 1, then 2; the third reports the state to the listener and resets
				// the count to 0, and the loop keeps waiting in every case.
				if (retryCount < 2) {
					retryCount++;
					ConfigFlags stopActivations = new ConfigFlags(scenarioId,
							MESSAGES[10]);
					connection.sendToBTS(stopActivations);
					continue;
				} else {

					progressListener.reportStateError(stateMessage.getState());
					retryCount = 0;

					continue;
				}
			}

			else {
				// A null reply also lands here, since instanceof is false for null.
				logger.error(MESSAGES[13]);
				progressListener.reportError(28);
				return false;
			}
		}
	}

	/**
	 * Guarded by its own lock because cancel may run on a different thread from the one running
	 * the sequence.
	 */
	private void setRunning(boolean running) {
		synchronized (runningLock) {
			this.running = running;
		}
	}

	private boolean isRunning() {
		synchronized (runningLock) {
			return running;
		}
	}

	// Implementation of Scenario

	@Override
	public void start() {
		// finished is set on the first start, so it guards against a second start, which throws
		// IllegalStateException.
		if (isFinished()) {
			throw new IllegalStateException(MESSAGES[15]);
		}
		setFinished(true);

		ScenarioThread workerThread = new ScenarioThread(this);
		workerThread
				.start();
	}

	@Override
	public boolean cancel() {
		// Before start there is nothing to stop, so it returns true without setting aborted.
		if (!isFinished()) {
			return true;
		}

		// A stop request is sent only while the result loop may be waiting; aborted is set in any
		// case so that runTestSequence ends in TESTING_STOPPED.
		if (isRunning()) {
			ConfigFlags stopActivations = new ConfigFlags(scenarioId,
					MESSAGES[14]);
			connection.sendToBTS(stopActivations);
		}

		setAborted(true);
		return true;
	}

	public TargetType getTargetType() {
		return targetType;
	}

	/**
	 * Only start requests sent after this call use the new target.
	 */
	public void setTargetType(TargetType targetType) {
		this.targetType = targetType;
	}

}
