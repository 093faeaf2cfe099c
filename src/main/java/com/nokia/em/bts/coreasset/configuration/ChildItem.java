package com.nokia.em.bts.coreasset.configuration;

/**
 * A cell (or other child element) of the site.
 */
public interface ChildItem {

	int getId();

	String getName();

	int getPriority();

	void unbind(ConfigEvent owner);
}
