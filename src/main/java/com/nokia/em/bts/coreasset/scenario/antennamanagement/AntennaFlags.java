package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Shared switch of the antenna scenarios.
 */
public class AntennaFlags {

    /** False by default and read by no scenario: an antenna command or state run reports one outcome. */
    public static boolean fallThrough;
}
