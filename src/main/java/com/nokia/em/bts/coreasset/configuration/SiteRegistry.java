package com.nokia.em.bts.coreasset.configuration;

/**
 * Holds the site model of the read-only configuration.
 */
public final class SiteRegistry {

	private static volatile Site site;

	private SiteRegistry() {
	}

	public static Site getSite() {
		return site;
	}

	public static void setSite(Site value) {
		site = value;
	}

	/** The site model is set whole by setSite; nothing is loaded in the background, so it is always ready. */
	static boolean isHWModelReady() {
		return true;
	}
}
