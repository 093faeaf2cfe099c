package com.nokia.em.bts.coreasset.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Keeps the units of one BTS (keyed by their priority, which is the unit id) and runs the unit removal.
 */
public class ConfigurationManager {

	final Logger logger = Logger.getLogger(getClass());
	final BtsConnection connection;
	private final Map<Integer, UnitData> units = new ConcurrentHashMap<>();

	public ConfigurationManager(BtsConnection connection) {
		this.connection = connection;
	}

	public void addUnit(UnitData unit) {
		units.put(unit.getPriority(), unit);
	}

	public UnitData getUnit(int unitId) {
		return units.get(unitId);
	}

	public void removeUnit(int unitId) {
		units.remove(unitId);
	}

	public void startUnitRemoval(int unitId) {
		new UnitRemovalTask(this, unitId).start();
	}
}
