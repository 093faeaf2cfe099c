package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A configuration to apply on a BTS: the configuration scenario's name, the BTS id and the configuration text.
 */
public class BtsConfigInstruction {

    private final String name;
    private final int btsId;
    private final String description;

    public BtsConfigInstruction(String name, int btsId, String description) {
        this.name = name;
        this.btsId = btsId;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getBtsId() {
        return btsId;
    }

    public String getDescription() {
        return description;
    }
}
