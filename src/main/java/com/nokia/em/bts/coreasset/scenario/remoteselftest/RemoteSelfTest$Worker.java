package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/** Worker of a RemoteSelfTest. */
class RemoteSelfTest$Worker extends WorkerThread {

	private final RemoteSelfTest test;

	RemoteSelfTest$Worker(RemoteSelfTest test) {
		this.test = test;
	}

	@Override
	protected Object execute() {
		return test.execute();
	}

	@Override
	protected void cleanup() {
		test.release();
	}
}
