/*
 * Base for scenario tests that talk to the base station over a BtsConnection in request-then-wait
 * exchanges. Each private helper opens a fresh scenario id, sends one request and waits up to 60
 * seconds for the reply on that id. It then deletes the scenario and turns the reply into true or
 * false. runTechLogTest chains the test-level-off request and the tech log parameter request,
 * stopping at the first failure. The preStatus flag decides whether failures also reach the
 * progress listener. Subclasses share the connection, the listener, the identifier, the scenarioId
 * field and the lock-guarded aborted and finished flags.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.SetParametersRequest;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParameter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AbstractScenarioTest {

	/**
	 * Fixed first argument of the ScenarioParameter built in sendTechLogRequest; the caller's
	 * techLogId is the second.
	 */
	protected static final long techLogScenarioId = 427;
	protected static final String SCENARIO_TEXT;

	protected BtsConnection connection;
	protected ScenarioConfig progressListener;
	protected String identifier;
	/**
	 * Overwritten by every createScenario call, so it holds the id of the most recent exchange;
	 * subclasses read it to address their own messages and deletions.
	 */
	protected int scenarioId;

	protected Logger logger;

	protected AbstractScenarioTest(BtsConnection connection, ScenarioConfig progressListener, String identifier) {
		// Named after the runtime class, so each subclass logs under its own name.
		logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.progressListener = progressListener;
		this.identifier = identifier;
	}

	/**
	 * Runs only the test-level-off step with preStatus false, so no error reaches the listener and
	 * callers see just the boolean.
	 */
	protected boolean runTest() {
		if (!setTestLevelOff(false)) {
			return false;
		}
		return true;
	}

	/**
	 * Example: with preStatus true, an ErrorMessage reply to the test-level request reports 68 and
	 * returns false, and the tech log request is never sent.
	 */
	protected boolean runTechLogTest(long techLogId, boolean preStatus) {
		if (!setTestLevelOff(preStatus)) {
			return false;
		}
		if (!sendTechLogRequest(techLogId, preStatus)) {
			return false;
		}
		return true;
	}

	private boolean setTestLevelOff(boolean preStatus) {
		scenarioId = connection.createScenario();
		TestLevelRequest testLevelRequest = new TestLevelRequest(scenarioId, ScenarioConfig.TestLevel.OFF
				.getTestLevelString());
		connection.sendToBTS(testLevelRequest);

		// Waits up to 60 * 1000 = 60000 ms; a reply that is neither an ErrorMessage nor a
		// TestLevelResponse, null included, takes the second branch.
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60 * 1000);
		// Deleted right after the reply and before it is inspected, so every outcome closes the
		// scenario.
		connection.deleteScenario(scenarioId);
		// An error reply maps to listener code 68, a wrong reply type or bad result code to 30,
		// and the listener hears of either only when preStatus is true.
		if (message instanceof ErrorMessage) {
			logger.debug(MESSAGES[8]);
			if (preStatus) {
				progressListener.reportError(68);
			}
			return false;
		} else if (!(message instanceof TestLevelResponse)) {
			logger.error(MESSAGES[6]);
			if (preStatus) {
				progressListener.reportError(30);
			}
			return false;
		} else {
			TestLevelResponse response = (TestLevelResponse) message;
			// Only result code 36 counts as success.
			if (response.getCode() != 36) {
				logger.error(MESSAGES[5]);
				if (preStatus) {
					progressListener.reportError(30);
				}
				return false;
			}
		}
		logger.debug(MESSAGES[7]);

		return true;
	}

	/**
	 * Same exchange as setTestLevelOff, but sends a SetParametersRequest carrying a single
	 * ScenarioParameter and expects a ResultCodeMessage whose code is 36.
	 */
	private boolean sendTechLogRequest(long techLogId, boolean preStatus) {
		scenarioId = connection.createScenario();

		ScenarioParameter preStatusParam = new ScenarioParameter(techLogScenarioId, techLogId, identifier);
		List<ScenarioParameter> parameters = new ArrayList<ScenarioParameter>();
		parameters.add(preStatusParam);

		SetParametersRequest setParametersRequest = new SetParametersRequest(scenarioId, identifier, MESSAGES[2],
				parameters);
		connection.sendToBTS(setParametersRequest);

		BtsMessage message = connection.receiveFromBTS(scenarioId, 60 * 1000);
		connection.deleteScenario(scenarioId);
		if (message instanceof ErrorMessage) {
			logger.debug(MESSAGES[3]);
			if (preStatus) {
				progressListener.reportError(68);
			}
			return false;
		} else if (!(message instanceof ResultCodeMessage)) {
			logger.error(MESSAGES[1]);
			if (preStatus) {
				progressListener.reportError(30);
			}
			return false;
		} else {
			ResultCodeMessage response = (ResultCodeMessage) message;
			if (response.getCode() != 36) {
				logger.error(MESSAGES[4]);
				if (preStatus) {
					progressListener.reportError(30);
				}
				return false;
			}
		}
		logger.debug(MESSAGES[0]);
		return true;
	}

	// Running state

	private boolean finished = false;
	/**
	 * Each flag has its own lock, so reading one never waits on a writer of the other, and the
	 * synchronized access makes writes from one thread visible to readers on another.
	 */
	private Object finishedLock = new Object();

	protected void setAborted(boolean aborted) {
		synchronized (abortedLock) {
			this.aborted = aborted;
		}
	}

	protected boolean isAborted() {
		synchronized (abortedLock) {
			return aborted;
		}
	}

	protected void setFinished(boolean finished) {
		synchronized (finishedLock) {
			this.finished = finished;
		}
	}

	protected boolean isFinished() {
		synchronized (finishedLock) {
			return finished;
		}
	}

	private boolean aborted = false;
	private Object abortedLock = new Object();

	/**
	 * Log texts and the request argument used by sendTechLogRequest, indexed by position and
	 * filled once in the static block.
	 */
	private static final String[] MESSAGES;

	static {
		SCENARIO_TEXT = decode("");
		MESSAGES = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2, so mask 121;
			// applying decode twice returns the input because XOR with the same value cancels out.
			switch (index % 5) {
			case 0:
				mask = 100;
				break;
			case 1:
				mask = 106;
				break;
			case 2:
				mask = 121;
				break;
			case 3:
				mask = 111;
				break;
			default:
				mask = 113;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern returns the pooled instance, so equal texts share one object.
		return new String(chars).intern();
	}

}
