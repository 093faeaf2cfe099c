/*
 * Runs one stop-scenario exchange with the base station for its owner configuration on a worker
 * thread. It follows the same sequence as StartScenarioTask: snapshot check, scenario creation,
 * priority-to-mode mapping, command send, acknowledgement, asynchronous result, and scenario
 * deletion. The command is type 13 and targets the BTS. On result code 36, execute returns true
 * without waiting for hardware readiness itself, because cleanup waits before calling onSuccess.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * <p>StopScenarioTask class.</p>
 *
 */
class StopScenarioTask extends WorkerThread {

	/**
	 * Package-visible owner whose logger, connection, id and hardware wait this task uses.
	 */
	final CoreAssetConfiguration owner;
	private final ConfigurationCallback listener;
	private final int priority;


	/**
	 * <p>Constructor for StopScenarioTask.</p>
	 *
	 * @param owner a {@link CoreAssetConfiguration} object.
	 * @param listener a {@link ConfigurationCallback} object.
	 * @param priority a int.
	 */
	StopScenarioTask(final CoreAssetConfiguration owner, final ConfigurationCallback listener, final int priority) {
		this.owner = owner;
		this.listener = listener;
		this.priority = priority;
	}

	@Override
	protected Object execute() {
		// refuse while a snapshot is active
		if (CoreAssetFactory.isSnapshotActive()) {
			owner.log.debug(strings[2]);
			// Refused before any scenario is created, so no deletion is needed.
			listener.onFailure(85);
			return false;
		}

		int scenarioId = owner.connection.createScenario();

		// map the change priority to the command mode
		int mode2;
		// Same mapping as StartScenarioTask: 49 to 69, 50 to 32, 63 to 70; any other priority
		// throws with the value appended.
		if (priority == 49) {
			mode2 = 69;
		} else if (priority == 50) {
			mode2 = 32;
		} else if (priority == 63) {
			mode2 = 70;
		} else {
			throw new IllegalArgumentException(new StringBuilder(strings[1]).append(priority).toString());
		}

		// 1. Command create and send to BTS ...
		ScenarioCommand cmd = new ScenarioCommand(scenarioId, owner.getId(), 13, mode2, BtsMessage.TargetType.BTS);

		owner.connection.sendToBTS(cmd);

		// read result

		BtsMessage result = owner.connection.receiveFromBTS(scenarioId);


		// The first reply is the acknowledgement; a rejection reports its reason and deletes the
		// scenario.
		if (result instanceof ResultMessage) {
			ResultMessage res = (ResultMessage) result;
			if (!res.isSuccessful()) {
				listener.onRejected(res.getReason());
				owner.connection.deleteScenario(scenarioId);
				return false;
			}
			listener.onAccepted();

			// read the async message
			result = owner.connection.receiveFromBTS(scenarioId);
			// The second reply carries the outcome. Code 36 succeeds at once, and any other code
			// waits for hardware readiness, then reports that code as the failure.
			if (result instanceof ScenarioResultMessage) {
				int resultCode = ((ScenarioResultMessage) result).getResultCode();
				owner.connection.deleteScenario(scenarioId);
				if (resultCode == 36) {
					return true;
				}
				owner.waitForHardwareReady();

				listener.onFailure(resultCode);
				return false;
			}
		}
		// Reached when a reply is missing or of an unexpected type. A null reply gives 87, and any
		// other reply gives 28.
		owner.connection.deleteScenario(scenarioId);
		owner.waitForHardwareReady();
		if (result == null) {
			listener.onFailure(87);
			return false;
		}
		listener.onFailure(28);
		return false;
	}

	/** {@inheritDoc} */
	@Override
	protected void cleanup() {
		// A null or non-Boolean result makes the cast or unboxing throw, which is logged and
		// reported as failure 30.
		try {
			owner.waitForHardwareReady();
			if ((Boolean) getResult()) {
				listener.onSuccess();
			}
		} catch (Exception e) {
			owner.log.error(strings[0], e);
			listener.onFailure(30);
		}
	}

	private static final String[] strings;

	static {
		// Decodes three messages once; here index 2 is the snapshot notice, 1 the bad-priority
		// prefix and 0 the cleanup error.
		final String[] encoded = { "", "", "" };
		final char[] key = { 86, 12, 115, 50, 47 };
		final String[] ss = new String[3];
		for (int i = 0; i < ss.length; i++) {
			final char[] cs = encoded[i].toCharArray();
			for (int j = 0; j < cs.length; j++) {
				cs[j] = (char) (cs[j] ^ key[j % 5]);
			}
			ss[i] = new String(cs).intern();
		}
		strings = ss;
	}
}
