package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Type and name of one RAE entry as reported by the BTS.
 */
public class RaeParams {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
