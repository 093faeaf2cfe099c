package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Callback of the unit activation, as the scenario factory names it.
 */
public interface HwUnitController extends HwUnitListener {

    /** The unit to activate and deactivate. */
    int getUnitId();
}
