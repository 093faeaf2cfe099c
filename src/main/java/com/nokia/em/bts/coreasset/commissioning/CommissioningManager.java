/*
 * Starts commissioning work on new task threads that share this manager's connection and logger:
 * fetchBtsInfo runs a BtsInfoFetchTask, and transferFile runs a FileTransferCommissionTask. Both
 * calls return at once, and the results reach the listener later from the task thread.
 */
package com.nokia.em.bts.coreasset.commissioning;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;

public class CommissioningManager implements CommissioningService {

	/**
	 * Static, so a single value is shared by every manager instance.
	 */
	static int pendingState;

	final Logger logger = Logger.getLogger(getClass());
	final BtsConnection connection;
	/**
	 * Volatile, so a value written by one task thread is seen by the others.
	 */
	volatile FileEntry btsFileEntry;

	public CommissioningManager(BtsConnection connection) {
		this.connection = connection;
	}

	@Override
	public void fetchBtsInfo(CommissioningListener listener) {
		new BtsInfoFetchTask(this, listener).start();
	}

	@Override
	public void transferFile(CommissioningListener listener, FileEntry entry, FileTransferSourceInfo transferListener,
			boolean sendParseRequest) {
		new FileTransferCommissionTask(this, listener, entry, transferListener, sendParseRequest).start();
	}
}
