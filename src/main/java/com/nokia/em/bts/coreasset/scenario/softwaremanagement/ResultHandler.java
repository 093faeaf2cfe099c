package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/** Receives the final result (mode) the base station reports for an upload. */
public interface ResultHandler {

	void handleResult(int mode);
}
