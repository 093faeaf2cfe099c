package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.Set;

/**
 * One antenna set (its index and RAE entries) to be written to the BTS.
 */
public class AntennaRaeMessage {

    private final int index;
    private final Set<RaeEntry> entries;

    public AntennaRaeMessage(int index, Set<RaeEntry> entries) {
        this.index = index;
        this.entries = entries;
    }
}
