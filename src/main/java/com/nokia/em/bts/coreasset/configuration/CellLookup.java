/*
 * Finds a cell of the site by its numeric cell id.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface CellLookup {

	ChildItem findCell(int cellId);
}
