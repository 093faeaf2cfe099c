package com.nokia.em.bts.coreasset.configuration;

/**
 * A carrier of the site.
 */
public interface CoreAssetSettings {

	int getPriority();

	void unbind(ConfigEvent owner);
}
