package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.List;

/** A tech-log scenario that sends one TechLogRequest and reads the replies; cancel interrupts it. */
abstract class TechLogRequestScenario extends ScenarioBase {

	protected volatile boolean cancelled;
	protected long timeout;

	TechLogRequestScenario(BtsConnection conn, String name, TargetType target) {
		super(conn, name, target);
	}

	TechLogRequestScenario(BtsConnection conn, TargetType target, String label, List<Integer> codes) {
		super(conn, target, label, codes);
	}

	/** Opens the scenario and sends the request; returns the first reply (null: none in time). */
	protected BtsMessage request(List<?> values) {
		cancelled = false;
		scenarioId = connection.createScenario();
		connection.sendToBTS(new TechLogRequest(scenarioId, operation(), scenarioName, values, target));
		return receive();
	}

	/** The operation the request asks for. */
	abstract TechLogRequest.Operation operation();

	protected BtsMessage receive() {
		return timeout > 0 ? connection.receiveFromBTS(scenarioId, timeout) : connection.receiveFromBTS(scenarioId);
	}

	/** Error code of a reply that is not the expected one: its error code, 68 error, 87 none, 28 other. */
	static int errorCode(BtsMessage msg) {
		if (msg instanceof ResultMessage) {
			return ((ResultMessage) msg).getErrorCode();
		}
		if (msg instanceof ErrorMessage) {
			return 68;
		}
		return msg == null ? 87 : 28;
	}

	@Override
	public boolean cancel() {
		cancelled = true;
		if (started) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
}
