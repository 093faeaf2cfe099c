package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * The configuration manager of one BTS connection (CoreAssetFactory keeps one per configuration key).
 * The time zone listener is the caller's and is registered on the connection by CoreAssetFactory.createConnection.
 */
public class BTSConfigurationManagerImpl extends ConfigurationManager implements ConfigurationContainer {

	public BTSConfigurationManagerImpl(BtsConnection connection, TimeZoneListener timeService) {
		super(connection);
	}

	public BTSConfigurationManagerImpl(BtsConnection connection, TimeZoneListener timeService, ConfigurationKey key) {
		super(connection);
	}

	@Override
	public BtsConnection getBTSConnection() {
		return connection;
	}
}
