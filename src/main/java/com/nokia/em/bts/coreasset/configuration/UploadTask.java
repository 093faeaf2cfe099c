/*
 * Runs one unit data command against the BTS on a scenario of its own. While a snapshot is active
 * it reports failure 85 and sends nothing. Otherwise it sends a ScenarioCommand carrying the
 * owner's priority, the command code and the mode, then expects an accepted ResultMessage followed
 * by a ScenarioResultMessage. execute returns true only for result code 36, and cleanup turns that
 * into onSuccess; each failure path has already called onRejected or onFailure. Once the scenario
 * is created, it is deleted on every path.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Sends the unit data command of a unit to the BTS, in the way StartScenarioTask does for a configuration:
 * a ResultMessage (accepted / rejected), then a ScenarioResultMessage (36 = done).
 */
class UploadTask extends WorkerThread {

	/** Command codes, next to the start (12) and stop (13) commands of StartScenarioTask / StopScenarioTask. */
	static final int UPLOAD = 10;
	static final int DOWNLOAD = 11;

	final CoreAssetConfiguration2 owner;
	private final ConfigurationCallback listener;
	private final int command;

	UploadTask(CoreAssetConfiguration2 owner, ConfigurationCallback listener) {
		this(owner, listener, UPLOAD);
	}

	UploadTask(CoreAssetConfiguration2 owner, ConfigurationCallback listener, int command) {
		this.owner = owner;
		this.listener = listener;
		this.command = command;
	}

	@Override
	protected Object execute() {
		if (CoreAssetFactory.isSnapshotActive()) {
			listener.onFailure(85);
			return false;
		}
		BtsConnection connection = owner.connection;
		int scenarioId = connection.createScenario();
		// The scenario id ties the command to the replies that are read with
		// receiveFromBTS(scenarioId) below.
		connection.sendToBTS(new ScenarioCommand(scenarioId, owner.getPriority(), command, owner.getMode()));

		// Blocks until a reply for this scenario comes; a null reply ends in failure 87 below.
		BtsMessage reply = connection.receiveFromBTS(scenarioId);
		if (reply instanceof ResultMessage) {
			ResultMessage result = (ResultMessage) reply;
			if (!result.isSuccessful()) {
				connection.deleteScenario(scenarioId);
				// Rejection is reported only through onRejected; returning false keeps cleanup
				// from calling onSuccess as well.
				listener.onRejected(result.getReason());
				return false;
			}
			listener.onAccepted();
			// Second receive on the same scenario: the final outcome that follows acceptance.
			reply = connection.receiveFromBTS(scenarioId);
			if (reply instanceof ScenarioResultMessage) {
				int code = ((ScenarioResultMessage) reply).getResultCode();
				connection.deleteScenario(scenarioId);
				// Only 36 counts as done; any other code, for example 40, goes to onFailure
				// unchanged.
				if (code == 36) {
					return true;
				}
				listener.onFailure(code);
				return false;
			}
		}
		// Reached when the first reply is not a ResultMessage, or the reply after acceptance is
		// not a ScenarioResultMessage. A null reply gives 87 and any other message gives 28.
		connection.deleteScenario(scenarioId);
		listener.onFailure(reply == null ? 87 : 28);
		return false;
	}

	@Override
	protected void cleanup() {
		try {
			// A false result calls nothing here, because the failure was already reported. If
			// getResult() is null, unboxing throws, and an exception thrown by onSuccess itself is
			// caught too; both end in onFailure(30).
			if ((Boolean) getResult()) {
				listener.onSuccess();
			}
		} catch (Exception e) {
			listener.onFailure(30);
		}
	}
}
