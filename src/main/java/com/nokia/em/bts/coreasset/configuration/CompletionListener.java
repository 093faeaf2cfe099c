/*
 * Configuration element that owns cells and carriers, each looked up by id (cells also by name),
 * along with a site, a router node, bounds and a list of values. It can start and stop its
 * scenario with a priority.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface CompletionListener extends ConfigEvent {

	ConfigNodeApi getRouter();

	int getLowerBound();

	int getUpperBound();

	int getMode2();

	int getGain();

	/**
	 * The outcome comes through the ConfigurationCallback, not through a return value.
	 */
	void startScenario(ConfigurationCallback cb, int priority);

	void stopScenario(ConfigurationCallback cb, int priority);

	List<Integer> getCarrierIds();

	List<Integer> getCellIds();

	int getCount();

	int getLimit();

	String getLabel();

	int[] getValues();

	Site getSite();

	void setSite(Site site);

	List<ChildItem> getCells();

	CompletionListener copy();

	void addCell(ChildItem cell);

	void removeCell(ChildItem cell);

	void removeCellById(int cellId);

	ChildItem getCell(int cellId);

	ChildItem getCellByName(String name);

	List<ChildItem> resolveCells();

	void addCarrier(CoreAssetSettings asset);

	void removeCarrier(CoreAssetSettings asset);

	void removeCarrierById(int carrierId);

	CoreAssetSettings getCarrier(int carrierId);

	List<CoreAssetSettings> resolveCarriers();

	void updateCount(int count);

	void clearAll();

	void updateConfigId(int configId);

	int getId();
}
