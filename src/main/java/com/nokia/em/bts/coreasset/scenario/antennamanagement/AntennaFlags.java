package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Shared switch of the antenna command and state scenarios.
 */
public class AntennaFlags {

    /** Lets a handled reply continue into the following branches; false by default. */
    public static boolean fallThrough;
}
