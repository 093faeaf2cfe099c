package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/** ResultHandler that ignores the result. */
class DefaultResultHandler implements ResultHandler {

	public void handleResult(int mode) {
	}
}
