/*
 * A unit of the site as a ConfigEvent, with a name, number, ids, three type codes, linked cells
 * and one related ChildItem. startUpload and startDownload take a ConfigurationCallback for their
 * outcome.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface UnitData extends ConfigEvent {

	void setName(String name);

	int getNumber();

	List<Integer> getIds();

	int getIndex();

	String getName();

	void startUpload(ConfigurationCallback cb);

	void startDownload(ConfigurationCallback cb);

	boolean hasFlag(int flag);

	int getPrimaryType();

	int getSecondaryType();

	int getTertiaryType();

	UnitData copy();

	void setCells(List<CellEntry> cells);

	void addCell(CellEntry cell);

	void removeCell(CellEntry cell);

	void removeCellById(int cellId);

	CellEntry findCellById(int cellId);

	List<CellEntry> getLinkedCells();

	void setRelation(ChildItem item);

	ChildItem getRelation();

	void clearAll();
}
