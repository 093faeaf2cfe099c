/*
 * Immutable cabinet test whose four values come from the constructor and are returned unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * A cabinet test read from the test list file of the BTS.
 */
public class CabinetTestItem implements CabinetTest {

    private final String name;
    private final String description;
    private final String type;
    private final int timeout;

    public CabinetTestItem(String name, String description, String type, int timeout) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.timeout = timeout;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * No range check is made here, so any int given to the constructor comes back.
     */
    @Override
    public int getTimeout() {
        return timeout;
    }
}
