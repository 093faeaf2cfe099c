package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetStatus;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

/**
 * The SoftwareManagementScenario class starts a SW management worker thread
 * which runs the SW management process until it is finished.
 */
public class SoftwareManagementScenario implements Scenario {

	public final static String SCENARIO_NAME = decode("");

	// Response timeout after a busy result.
	private static final int RESPONSE_TIMEOUT_MS = 240000;

	// Connection to BTS
	BtsConnection connection;

	// Logger from log4j-package.
	private Logger logger;

	// Listener which is called to re-send events
	private ScenarioListener listener;

	// Number of the scenario instance
	int scenarioId;

	// Is scenario running
	boolean running;

	// Cancelled by the user
	private boolean cancelled;

	// Default destination of the scenario request
	private BtsMessage.TargetType destination = BtsMessage.TargetType.BTS;

	private final static String[] MESSAGES = new String[14];

	static {
		MESSAGES[0] = decode("");
		MESSAGES[1] = decode("");
		MESSAGES[2] = decode("");
		MESSAGES[3] = decode("");
		MESSAGES[4] = decode("");
		MESSAGES[5] = decode("");
		MESSAGES[6] = decode("");
		MESSAGES[7] = decode("");
		MESSAGES[8] = decode("");
		MESSAGES[9] = decode("");
		MESSAGES[10] = decode("");
		MESSAGES[11] = decode("");
		MESSAGES[12] = decode("");
		MESSAGES[13] = decode("");
	}

	// Strings are stored XOR-encoded with a five-value repeating key.
	private static String decode(String encodedValue) {
		char[] chars = encodedValue.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Construct the scheduler to run SW management scenario.
	 *
	 * @param connection
	 *            Connection to BTS.
	 * @param listener
	 *            Listener interface for passing events to layer above.
	 */
	public SoftwareManagementScenario(BtsConnection connection,
			ScenarioListener listener) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.listener = listener;
		this.running = false;
	}

	/**
	 * Construct the scheduler to run SW management scenario using target type.
	 *
	 * @param connection
	 *            Connection to BTS.
	 * @param listener
	 *            Listener interface for passing events to layer above.
	 * @param destination
	 *            to where swm message is sent.
	 */
	public SoftwareManagementScenario(BtsConnection connection,
			ScenarioListener listener, BtsMessage.TargetType destination) {
		this(connection, listener);
		this.destination = destination;
	}

	/**
	 * When called, Scheduler will run scenario until finished or cancelled
	 */
	@Override
	public void start() {
		// Multiple SW management scenarios should not be started in parallel
		if (running)
			throw new IllegalStateException(MESSAGES[13]);

		running = true;
		cancelled = false;
		(new ExecutionTask(this))
				.start();
	}

	/**
	 * When called, Scheduler will cancel the execution at next available place.
	 * If the scenario is running, the scenario is interrupted on the
	 * connection.
	 */
	@Override
	public boolean cancel() {
		if (running) {
			cancelled = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/*
	 * Send SWM request (ScenarioRequest) to the BTS, and receive the response
	 * messages
	 */

	/**
	 * Executes SW management scenario via ExecutionTask start.
	 * 
	 * @return null
	 */
	protected Object execute() {

		// If snapshot reporting is active, the SW management scenario is not
		// allowed.
		if (CoreAssetFactory.isSnapshotActive()) {
			logger.debug(MESSAGES[7]);
			listener.onError(85);
			return null;
		}

		// Create a scenario instance
		scenarioId = connection.createScenario();

		// Create a ScenarioRequestMessage
		ScenarioRequestMessage request = new ScenarioRequestMessage(scenarioId,
				destination);

		// Send request to BTS
		connection.sendToBTS(request);

		// Receive the first SWM reply message (timeout 60s)
		BtsMessage replyMessage = connection.receiveFromBTS(scenarioId, 60000);

		if (replyMessage instanceof ResultMessage) {

			// A busy result is followed by one more reply message
			ResultMessage resultMessage = (ResultMessage) replyMessage;
			if (resultMessage.isBusy()) {
				// receive another SWM reply message (timeout
				// RESPONSE_TIMEOUT_MS)
				replyMessage = connection.receiveFromBTS(scenarioId,
						RESPONSE_TIMEOUT_MS);
				if (replyMessage instanceof CoreAssetStatus) {
					CoreAssetStatus statusMessage = (CoreAssetStatus) replyMessage;
					int state = statusMessage.getState();
					if (state == 36) {
						logger.debug(MESSAGES[9]);
						listener.onComplete();
						return null;
					}

					logger.debug(MESSAGES[11]);
					String text = statusMessage.getText();
					if (text == null) {
						listener.onError(state);
					} else {
						listener.onStatus(state, text);
					}
					return null;

				} else if (replyMessage instanceof ErrorMessage) {
					logger.error(MESSAGES[3]);
					listener.onStatus(68, MESSAGES[10]);
					return null;
				} else if (replyMessage == null) { // Message receive timed
													// out
					if (cancelled) {
						logger.debug(MESSAGES[4]);
						return null;
					}
					logger.debug(MESSAGES[6]);
					listener.onError(87);
					return null;
				} else { // Illegal message received
					logger.error(MESSAGES[2]);
					listener.onError(28);
					return null;
				}
			} else { // SWM reply message is something else than BUSY
				int resultCode = resultMessage.getResultCode();
				logger.debug(MESSAGES[8] + resultCode);
				listener.onResult(resultCode);

				return null;
			}
		} else if (replyMessage instanceof ErrorMessage) {
			logger.error(MESSAGES[12]);
			listener.onError(68);
		} else if (replyMessage == null) { // Message receive timed out
			if (cancelled) {
				logger.debug(MESSAGES[1]);
				return null;
			}
			logger.debug(MESSAGES[0]);
			listener.onError(87);
		} else { // Illegal message received
			logger.error(MESSAGES[5]);
			listener.onError(28);
		}

		return null;
	}

}
