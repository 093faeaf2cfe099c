package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the HW check, as the scenario factory names it.
 */
public interface HwCheckHandler extends HwCheckCallback {
}
