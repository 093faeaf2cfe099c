package com.nokia.em.bts.coreasset.configuration;

/**
 * Observer of a configuration element.
 */
public interface ConfigurationObserver {

	void changed(ConfigEvent event);

	void reset();

	void rangeChanged(int fromId, int toId);

	void pairChanged(int sourceId, int targetId);

	/** The requested operation failed with the given code (85: snapshot active, 28: unexpected or no reply). */
	void onEvent(int code);

	/** The requested operation succeeded. */
	void onEvent();
}
