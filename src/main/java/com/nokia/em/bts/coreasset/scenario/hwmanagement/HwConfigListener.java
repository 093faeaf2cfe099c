package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener passed with the HW configuration request.
 */
public interface HwConfigListener {
}
