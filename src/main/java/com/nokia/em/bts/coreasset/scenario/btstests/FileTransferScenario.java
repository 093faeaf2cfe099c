/*
 * Holds the parameters of one file read from the BTS and controls when it runs. start() marks the
 * scenario as started and hands it to a FileTransferWorker, which reads connection, callback,
 * fileName, fileType and source straight from these fields and writes scenarioId back. The
 * worker's cleanup clears started again. cancel() sends a ConfigFlags message for the current
 * scenarioId and source, or only logs an error when there is no connection.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import org.apache.log4j.Logger;

/**
 * Scenario request to read a file.
 * 
 */
public class FileTransferScenario implements Scenario {

	/**
	 * May be null; cancel and the worker both check it before use.
	 */
	final BtsConnection connection;
	final ScenarioCallback2 callback;
	final String fileName;
	/**
	 * Unlike the other parameters this is not final.
	 */
	int fileType;

	public FileTransferScenario(BtsConnection connection,
			ScenarioCallback2 callback, String fileName, int fileType) {
		this.connection = connection;
		this.callback = callback;
		this.fileName = fileName;
		this.fileType = fileType;
	}

	public FileTransferScenario(BtsConnection connection,
			ScenarioCallback2 callback, String fileName, int fileType,
			TargetType source) {
		this(connection, callback, fileName, fileType);
		this.source = source;
	}

	/**
	 * Stays 0, the int default, until the worker assigns the id from connection.createScenario;
	 * cancel and cleanup use whatever value it holds at that moment.
	 */
	int scenarioId;
	/**
	 * Guards against a second start while one is running; the worker's cleanup sets it back to
	 * false.
	 */
	boolean started = false;
	/**
	 * The five-argument constructor overwrites this default after chaining to the four-argument
	 * one.
	 */
	TargetType source = TargetType.BTS;

	/**
	 * Also used by the worker for its debug and error messages.
	 */
	Logger log = Logger.getLogger(getClass());

	private static final String[] MESSAGES;

	// decodes the string table
	static {
		// Each pass of the outer loop fills one slot of the table, and state picks the next slot.
		// The array is assigned to MESSAGES only after the last slot is written.
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int done;
			if (length == 1) {
				done = 0;
			} else {
				done = 1;
			}
			while (true) {
				if (done == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 65;
							break;
						case 1:
							key = 110;
							break;
						case 2:
							key = 67;
							break;
						case 3:
							key = 46;
							break;
						default:
							key = 8;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						at = remaining;
					}
					done = 1;
					continue;
				}
				if (remaining <= pos) {
					String text = new String(buffer).intern();
					switch (current) {
					case 0:
						target[index] = text;
						target = decoded;
						index = 2;
						encoded = "";
						state = 1;
						continue outer;
					case 1:
						target[index] = text;
						MESSAGES = decoded;
						break outer;
					default:
						target[index] = text;
						target = decoded;
						index = 1;
						encoded = "";
						state = 0;
						continue outer;
					}
				}
				done = 0;
			}
		}
	}

	@Override
	public void start() {
		if (started)
			throw new IllegalStateException(MESSAGES[2]);
		started = true;
		// The worker gets this object, not copies of its fields, so changes made through setSource
		// before the request is built are seen by it.
		FileTransferWorker worker = new FileTransferWorker(this);
		worker.start();
	}

	@Override
	public boolean cancel() {
		if (connection != null) {
			// Uses scenarioId as it stands, so a cancel sent before the worker has created the
			// scenario carries 0.
			ConfigFlags configFlags = new ConfigFlags(
					scenarioId, MESSAGES[0], source);
			connection.sendToBTS(configFlags);
			return true;
		}
		log.error(MESSAGES[1]);
		// Returns true on this path too, so the result does not show whether anything was sent.
		return true;
	}

	public TargetType getSource() {
		return source;
	}

	/**
	 * Takes effect for any FileRequestMessage or ConfigFlags built after this call.
	 */
	public void setSource(TargetType source) {
		this.source = source;
	}
}
