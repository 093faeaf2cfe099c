/*
 * Builds the comparator that orders cells by ascending id.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

final class CellComparators {

	private CellComparators() {
	}

	/** Orders cells by id. */
	static Comparator<ChildItem> standard() {
		// comparingInt compares the ints directly, with no boxing and no subtraction overflow.
		return Comparator.comparingInt(ChildItem::getId);
	}
}
