package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receiver of the HW configuration results, as the scenario factory names it.
 */
public interface HwConfigHandler extends HwConfigurator {
}
