/*
 * Worker thread for a ScenarioBase: execute returns the scenario's runScenario result, and cleanup
 * logs, deletes the scenario's id from the connection and clears started so the scenario can be
 * started again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ScenarioWorker extends WorkerThread {

	final ScenarioBase base;

	ScenarioWorker(ScenarioBase base) {
		this.base = base;
	}

	protected Object execute() {
		return base.runScenario();
	}

	@Override
	protected void cleanup() {
		base.log.debug(MESSAGE);
		// Uses the scenarioId that the run stored on the scenario.
		base.connection.deleteScenario(base.scenarioId);
		// Cleared only after the delete, so a new start cannot create a scenario before the old id
		// has been removed.
		base.started = false;
	}

	private static final String MESSAGE;

	// decode the XOR-encoded message string
	static {
		// Same per-position XOR scheme as ScenarioBase, with its own five keys, applied to a
		// single string.
		char[] chars = "".toCharArray();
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
						key = 20;
						break;
					case 1:
						key = 94;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 32;
						break;
					default:
						key = 89;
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
				MESSAGE = new String(buffer).intern();
				break;
			}
			phase = 0;
		}
	}

}
