/*
 * Abstract base for scenarios that run over a BtsConnection, holding the connection, a name, a
 * target type that defaults to BTS, a list of message codes, a started flag and the scenario id.
 * start refuses to run while started is set; otherwise it sets the flag and hands the scenario to
 * a ScenarioWorker thread, whose execute calls the subclass's runScenario. The worker's cleanup
 * deletes scenarioId from the connection and clears started, which lets start be called again.
 * cancel here only logs and returns true.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class ScenarioBase implements Scenario {

	protected Logger log;
	protected BtsConnection connection;
	protected String scenarioName;
	protected TargetType target = TargetType.BTS;
	/**
	 * Defaults to an empty list, so the two shorter constructors leave it non-null; the
	 * four-argument constructor replaces it with the caller's list as passed.
	 */
	protected List<Integer> messageCodes = new ArrayList<Integer>();
	/**
	 * Set by start and cleared by ScenarioWorker.cleanup; while it is true, start throws.
	 */
	protected boolean started;
	/**
	 * Read by ScenarioWorker.cleanup to delete this scenario from the connection.
	 */
	protected int scenarioId;

	public ScenarioBase(BtsConnection conn, String name) {
		log = Logger.getLogger(this.getClass());
		connection = conn;
		scenarioName = name;
	}

	public ScenarioBase(BtsConnection conn, String name, TargetType target) {
		this(conn, name);
		this.target = target;
	}

	/**
	 * The label comes third here and becomes scenarioName; the target is applied after the
	 * name-only constructor runs.
	 */
	public ScenarioBase(BtsConnection conn, TargetType target, String label, List<Integer> messageCodes) {
		this(conn, label, target);
		this.messageCodes = messageCodes;
	}

	@Override
	public void start() {
		log.trace(MESSAGES[2]);
		if (started) {
			log.debug(MESSAGES[1]);
			throw new IllegalStateException(MESSAGES[0]);
		}
		// The flag is set before the thread starts, so a second start throws even if the worker
		// has not begun.
		started = true;
		WorkerThread scenarioThread = new ScenarioWorker(this);
		scenarioThread.start();
	}

	public TargetType getTarget() {
		return target;
	}

	@Override
	public boolean cancel() {
		log.debug(MESSAGES[3]);
		return true;
	}

	/**
	 * Whatever this returns becomes the result of ScenarioWorker.execute.
	 */
	protected abstract Object runScenario();

	public void setTarget(TargetType target) {
		this.target = target;
	}

	/**
	 * Log texts used by index: 2 on entry to start, 1 and 0 on a repeated start, and 3 in cancel.
	 */
	private static final String[] MESSAGES;

	// decode the XOR-encoded message strings
	static {
		// Each pass of the outer loop decodes one string and stores it in the next slot, in the
		// order 0, 1, 2, 3; MESSAGES is assigned only after slot 3 is filled.
		String[] decoded = new String[4];
		String[] store = decoded;
		int slot = 0;
		String encoded = "";
		int nextStep = -1;
		decode: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 67;
							break;
						case 1:
							key = 24;
							break;
						case 2:
							key = 82;
							break;
						case 3:
							key = 124;
							break;
						default:
							key = 5;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					phase = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (step) {
					case 0:
						store[slot] = value;
						store = decoded;
						slot = 2;
						encoded = "";
						nextStep = 1;
						continue decode;
					case 1:
						store[slot] = value;
						store = decoded;
						slot = 3;
						encoded = "";
						nextStep = 2;
						continue decode;
					case 2:
						store[slot] = value;
						MESSAGES = decoded;
						break decode;
					default:
						store[slot] = value;
						store = decoded;
						slot = 1;
						encoded = "";
						nextStep = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
	}

}
