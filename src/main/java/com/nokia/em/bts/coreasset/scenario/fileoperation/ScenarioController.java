package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

import org.apache.log4j.Logger;

/**
 * Runs one command (RunCommandMessage with the scenario id and the activation timeout) on the base station
 * and follows it: keep-alives and progress re-arm the shutdown timeout; without either in time the command is
 * interrupted.
 */
public class ScenarioController implements Scenario {

	final Logger logger = Logger.getLogger(getClass());
	final ControllerCallback listener;
	final BtsConnection connection;
	final int primaryId;
	final int activationTimeout;
	final long timeout;
	volatile RunnerTimeoutListener timeoutListener;

	public ScenarioController(BtsConnection connection, ControllerCallback listener, int scenarioId, long shutdownTimeout) {
		this(connection, listener, scenarioId, shutdownTimeout, 0L);
	}

	public ScenarioController(BtsConnection connection, ControllerCallback listener, int scenarioId, long shutdownTimeout,
			long activationTimeout) {
		this.connection = connection;
		this.listener = listener;
		this.primaryId = scenarioId;
		this.activationTimeout = (int) activationTimeout;
		this.timeout = shutdownTimeout;
	}

	@Override
	public void start() {
		new ScenarioRunner(this).start();
	}

	/** Interrupts the running command (reported as notifyStatus(68, 94, "")). */
	@Override
	public boolean cancel() {
		RunnerTimeoutListener l = timeoutListener;
		if (l != null) {
			l.actionPerformed(null);
		}
		return true;
	}
}
