package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the HW creation, as the scenario factory names it.
 */
public interface HwCreateCallback extends HwCallback {
}
