package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the HW create job, as the scenario factory names it.
 */
public interface HwCreateCallback extends HwCallback {
}
