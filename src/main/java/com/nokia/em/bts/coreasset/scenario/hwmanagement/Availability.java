package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Availability of a hardware unit as reported by the BTS; the BTS text is compared with {@link #toString()}.
 */
public enum Availability {
    Available,
    AlreadyInModel,
    NotAvailable
}
