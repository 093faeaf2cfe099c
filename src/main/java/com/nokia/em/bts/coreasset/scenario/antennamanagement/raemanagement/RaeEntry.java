/*
 * Mutable value holder compared on all three fields, so equal entries collapse into one inside an
 * antenna set's Set<RaeEntry>.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.Objects;

/**
 * One name/type/value entry of an antenna set.
 */
public class RaeEntry {

    private String name;
    private String type;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RaeEntry)) {
            return false;
        }
        RaeEntry other = (RaeEntry) obj;
        // Objects.equals lets two unset (null) fields match; the instanceof check makes null and
        // other types unequal.
        return Objects.equals(name, other.name) && Objects.equals(type, other.type) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals; changing a field after the entry is in a hash set
        // keeps it from being found there.
        return Objects.hash(name, type, value);
    }
}
