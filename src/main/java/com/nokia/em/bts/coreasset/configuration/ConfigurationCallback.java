package com.nokia.em.bts.coreasset.configuration;

/**
 * Callback of the configuration scenario start / stop and of the unit data upload / download.
 */
public interface ConfigurationCallback {

	void onAccepted();

	void onRejected(int reason);

	void onSuccess();

	void onFailure(int code);
}
