/*
 * A cell that hands out the unit data linked to a unit id.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface CellEntry {

	int getId();

	UnitData getUnitData(int unitId);
}
