package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the HW state query, as the scenario factory names it.
 */
public interface HwStateHandler extends HwStateListener {
}
