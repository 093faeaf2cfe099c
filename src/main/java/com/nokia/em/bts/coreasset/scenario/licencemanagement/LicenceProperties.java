/*
 * Mutable holder for the values of one licence, filled field by field through setters. Any field
 * that is never set keeps the Java default: 0 for the numbers and null for the name.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Properties (feature, level, capacity and usage) of a licence.
 */
public class LicenceProperties {

    private long id;
    private String name;
    private int level;
    private long capacity;
    private long usage;
    /**
     * threshold and mode are stored as given; nothing here checks them against capacity or usage.
     */
    private long threshold;
    private int mode;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setUsage(long usage) {
        this.usage = usage;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
