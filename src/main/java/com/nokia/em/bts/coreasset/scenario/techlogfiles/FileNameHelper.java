package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;

import org.apache.log4j.Logger;

/** Helpers for the files fetched from the base station. */
public final class FileNameHelper {

	private static final Logger logger = Logger.getLogger(FileNameHelper.class);

	private FileNameHelper() {
	}

	/** The name the base station knows the file under. */
	public static String toBtsFileName(String name) {
		return name == null ? null : name.trim();
	}

	/** Logs a failed fetch of the named file of the scenario. */
	public static void reportError(BtsConnection connection, int scenarioId, String name, Exception e) {
		logger.warn(scenarioId + ": " + name, e);
	}

	/** The message that tells the base station the named file has been fetched. */
	public static FileTransferMessage createTransferMessage(int scenarioId, String name) {
		return new FileTransferMessage(scenarioId, new String[] { name });
	}

	/** Asks the base station to cancel the scenario (the named file being fetched). */
	public static void sendCancel(BtsConnection connection, int scenarioId, String name) {
		connection.sendToBTS(new ScenarioCancelMessage(scenarioId, TargetType.BTS));
	}
}
