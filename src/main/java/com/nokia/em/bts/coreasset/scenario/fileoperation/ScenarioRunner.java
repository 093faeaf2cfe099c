/*
 * Runs a command on the BTS for a ScenarioController under a new scenario id, and reports progress
 * and the outcome through the controller's listener. execute sends a RunCommandMessage and then
 * loops on replies. Acknowledgements and DoubleValueMessage progress values restart a
 * RunnerTimeoutListener timer of controller.timeout, and any other reply ends the loop and cancels
 * the timer. The final message is sorted into a result, a reported status or an interruption, and
 * every one of these paths deletes the scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.DoubleValueMessage;
import com.nokia.em.bts.coreasset.message.RunCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

/** Runs a scenario on the BTS and reports the outcome to the controller's listener */
class ScenarioRunner extends WorkerThread {

	/**
	 * Its connection, listener, logger, ids and timeouts are read directly by execute.
	 */
	final ScenarioController controller;

	ScenarioRunner(ScenarioController controller) {
		this.controller = controller;
	}

	@Override
	protected Object execute() {

		BtsMessage message;
		CoreAssetMessage comMsg;

		// While a snapshot is active, reports status 85 and returns true without creating a
		// scenario.
		if (CoreAssetFactory.isSnapshotActive()) {
			controller.logger.debug(strings[4]);
			controller.listener.notifyStatus(
					85, -1, ""); //$NON-NLS-1$
			return true;
		}
		final int scenarioId = controller.connection.createScenario();

		/* Launch run command */
		message = new RunCommandMessage(scenarioId, controller.primaryId, controller.activationTimeout);
		controller.connection.sendToBTS(message);

		/* Schedule timeout check */
		final 	ActionListener timeoutListener = new RunnerTimeoutListener(this,scenarioId);
		scheduleTimer(timeoutListener);

		/* Handle communication */
		message = null;
		do {
			// Waits without a timeout. The timer restarted in this loop is the only time limit
			// kept on the exchange.
			message = controller.connection.receiveFromBTS(scenarioId);
			if (message instanceof ScenarioAckMessage) {
				scheduleTimer(timeoutListener);
				continue;
			} else if (message instanceof
					DoubleValueMessage) {
				controller.listener
				.notifyProgress(
						((
								DoubleValueMessage) message)
								.getValue());
				scheduleTimer(timeoutListener);
				continue;
			} else {
				/* Result / error / cancel */
				break;
			}

		} while (true);

		/* Cancel timeout */
		TimerService.getInstance().cancel(timeoutListener);

		/* Handle response */
		if (message instanceof CoreAssetMessage) { // error / ok / canceled


			/* Remove subscription */
			controller.connection.deleteScenario(scenarioId);

			comMsg = (CoreAssetMessage) message;

			/* Result */
			int type = comMsg.getTypeCode();
			// Type 36 is the result, reported with subtype and value. Every other CoreAssetMessage
			// type is forwarded as a status and returns false.
			if (type == 36) {
				controller.logger.debug(strings[3]);
				controller.listener.notifyResult(
						comMsg.getSubtypeCode(), comMsg.getValue());
				return true;
			}

			/* Handle errors */
			controller.logger.debug(strings[2] + type);
			controller.listener
			.notifyStatus(type, comMsg.getSubtypeCode(), comMsg.getValue());
			return false;

		} // (message instanceof CoreAssetMessage)
		else if (message != null
				&& !(message instanceof ErrorMessage)) {

			/* Error message */
			/* Remove subscription */
			controller.connection.deleteScenario(scenarioId);
			// Any other non-null message that is not an ErrorMessage is reported as status 28 and
			// returns null.
			controller.logger
			.error(strings[1]);
			controller.listener
			.notifyStatus(
					28,
					-1, ""); //$NON-NLS-1$
			return null;

		} else {
			/* Interrupted */
			/* Remove subscription */
			controller.connection.deleteScenario(scenarioId);

			// Reached for a null reply or an ErrorMessage; reports status 68 with subtype 94.
			controller.logger.debug(strings[0]);
			controller.listener
			.notifyStatus(
					68,
					94, ""); //$NON-NLS-1$
			return false;

		}

	}
	private void scheduleTimer(ActionListener listener){
		// Cancelling before scheduling keeps at most one pending timer for this listener, so each
		// call restarts the countdown.
		TimerService.getInstance().cancel(listener);
		TimerService.getInstance().schedule(listener, controller.timeout);
	}
	/**
	 * Log texts used by position in execute, decoded once at class load.
	 */
	private static final String strings[] = {decode(""), decode(""), decode(""), decode(""), decode("")};

	/** Removes the XOR mask from an encoded string constant */
	private static String decode(String masked) {
		// Same cyclic five-position XOR as in FileTransferScenario, but with its own mask values;
		// index 7 uses 7 % 5 = 2, which is 21.
		char[] chars = masked.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 11;
				break;
			case 1:
				mask = 99;
				break;
			case 2:
				mask = 21;
				break;
			case 3:
				mask = 117;
				break;
			default:
				mask = 125;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}
}
