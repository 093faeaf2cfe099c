/*
 * Subclass that adds no behaviour. Each constructor hands its arguments, in the same order, to the
 * FileTransferScenario constructor of the same shape. The only change is that the listener must be
 * a FileTransferCallback.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import java.io.File;

/** The factory's name for FileTransferScenario (files fetched from the base station). */
public class RemoteFileTransferScenario extends FileTransferScenario {

	public RemoteFileTransferScenario(BtsConnection connection, FileTransferCallback listener, int btsId, TargetType sendMode) {
		super(connection, listener, btsId, sendMode);
	}

	/**
	 * maxAttempts and retryDelay are passed on unchanged. The three-argument form above leaves
	 * them to the superclass.
	 */
	public RemoteFileTransferScenario(BtsConnection connection, FileTransferCallback listener, int btsId, TargetType sendMode,
			int maxAttempts, int retryDelay) {
		super(connection, listener, btsId, sendMode, maxAttempts, retryDelay);
	}

	/**
	 * The receive timeout comes before the send mode here, unlike the first constructor, and
	 * overload resolution relies on that order.
	 */
	public RemoteFileTransferScenario(BtsConnection connection, FileTransferCallback listener, int btsId, int receiveTimeout,
			TargetType sendMode) {
		super(connection, listener, btsId, receiveTimeout, sendMode);
	}

	public RemoteFileTransferScenario(BtsConnection connection, FileTransferCallback listener, int btsId, String name, int mode,
			int receiveTimeout) {
		super(connection, listener, btsId, name, mode, receiveTimeout);
	}

	/**
	 * Names one file and a local target directory instead of a send mode or timeout.
	 */
	public RemoteFileTransferScenario(BtsConnection connection, FileTransferCallback listener, int btsId, String name,
			File targetDir) {
		super(connection, listener, btsId, name, targetDir);
	}
}
