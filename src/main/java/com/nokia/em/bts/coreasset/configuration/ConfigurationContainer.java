package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Holder of the configuration model of one BTS, as handed out by the CoreAssetFactory.
 */
public interface ConfigurationContainer {

	BtsConnection getBTSConnection();

	void addUnit(UnitData unit);

	/** Asks the BTS to remove the unit; the unit's observers are told the outcome. */
	void startUnitRemoval(int unitId);
}
