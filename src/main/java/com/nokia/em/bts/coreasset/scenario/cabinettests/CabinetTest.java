package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * One cabinet test offered by the BTS.
 */
public interface CabinetTest {

    String getName();

    String getDescription();

    String getType();

    /** Test level, 0..3, or -1 when not given. */
    int getTimeout();
}
