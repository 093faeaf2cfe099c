package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * One RF test case: the cells it tests.
 */
public class RfTestCase {

    private final List<Cell> cells;

    public RfTestCase(List<Cell> cells) {
        this.cells = cells;
    }

    public List<Cell> getCells() {
        return cells;
    }
}
