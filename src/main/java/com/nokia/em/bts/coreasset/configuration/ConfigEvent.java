/*
 * Contract of a configuration element: a string-to-string parameter map, a mode, a priority and a
 * Vector of ConfigurationObserver. The notify methods address these observers when everything
 * changed, on a reset, for a range of ids, or for a source and target pair.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.ConfigurationKey;

/**
 * A configuration element: parameters, mode, priority and the observers told of its changes.
 */
public interface ConfigEvent {

	Object getData();

	void notifyAllChanged();

	void notifyAllReset();

	void notifyRangeChanged(int fromId, int toId);

	void notifyPairChanged(int sourceId, int targetId);

	void addListener(ConfigurationObserver obs);

	void removeListener(ConfigurationObserver obs);

	Iterator<String> getKeys();

	Map<String, String> getParams();

	String getParam(String key);

	void setParam(String key, String value);

	void setParamSilently(String key, String value);

	void setParams(Map<String, String> value);

	void putAllParams(Map<String, String> value);

	boolean isWritable();

	int getMode();

	void setMode(int value);

	int getPriority();

	void setPriority(int p);

	Vector<ConfigurationObserver> getListeners();

	String toXmlString();

	void clearListeners();

	/**
	 * Returns a ConfigurationKey, the same key type under which CoreAssetFactory keeps one
	 * configuration manager each.
	 */
	ConfigurationKey getRatType();
}
