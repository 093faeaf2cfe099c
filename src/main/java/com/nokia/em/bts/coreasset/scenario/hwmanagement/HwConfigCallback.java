package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the HW configuration, as the scenario factory names it.
 */
public interface HwConfigCallback extends HwConfigListener {
}
