package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * The site model (cells, carriers, units) supplied by the caller's program through SiteRegistry.setSite.
 */
public interface Site {

	CellLookup getCellLookup();

	ChildItem getCellById(int cellId);

	CoreAssetSettings getCarrierById(int carrierId);

	CellEntry getCell(int cellId);

	List<CellEntry> getCells();

	ChildItem getChildItem(int number);
}
