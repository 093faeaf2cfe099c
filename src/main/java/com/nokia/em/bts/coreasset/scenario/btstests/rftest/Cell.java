package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * A cell of the RF test model with its bands and sub-cells; -1 (int, float) or an empty text leaves a value out.
 */
public class Cell {

    private final int intValue;
    private final float floatValue;
    private final String stringValue;
    private final List<Band> bands;
    private final List<Cell> cells;

    public Cell(int intValue, float floatValue, String stringValue, List<Band> bands, List<Cell> cells) {
        this.intValue = intValue;
        this.floatValue = floatValue;
        this.stringValue = stringValue;
        this.bands = bands;
        this.cells = cells;
    }

    public int getIntValue() {
        return intValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public List<Band> getBands() {
        return bands;
    }

    public List<Cell> getCells() {
        return cells;
    }
}
