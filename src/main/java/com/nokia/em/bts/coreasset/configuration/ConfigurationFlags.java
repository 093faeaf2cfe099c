/*
 * Holds one global static flag that any code can read and set.
 */
package com.nokia.em.bts.coreasset.configuration;

public final class ConfigurationFlags {

	public static boolean toggled;

	private ConfigurationFlags() {
	}
}
