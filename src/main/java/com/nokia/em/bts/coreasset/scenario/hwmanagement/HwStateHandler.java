package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the HW state job, as the scenario factory names it.
 */
public interface HwStateHandler extends HwStateListener {
}
