/*
 * Configuration node that adds to ConfigEvent an id, a name, two sets of integer ids, and two
 * child collections: ChildItem items and CellEntry entries. Each can be added, removed by object
 * or id, and searched.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigNodeApi extends ConfigEvent {

	int getId();

	ConfigNodeApi copy();

	String getName();

	Set<Integer> getSecondaryIds();

	Set<Integer> getPrimaryIds();

	void addItem(ChildItem item);

	void removeItem(ChildItem item);

	void removeItemById(int id);

	ChildItem findItem(int id);

	ChildItem findItemByName(String name);

	List<ChildItem> getItems();

	void addEntry(CellEntry entry);

	void removeEntry(CellEntry entry);

	void removeEntryById(int id);

	CellEntry findEntry(int id);

	CellEntry findEntryById(int id);

	List<CellEntry> getEntries();

	void clear();
}
