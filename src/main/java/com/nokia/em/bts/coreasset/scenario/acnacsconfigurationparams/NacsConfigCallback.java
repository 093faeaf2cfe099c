package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

/**
 * Callback of the NACS parameter scenarios, with the reports declared in {@link ConfigCallback}.
 */
public interface NacsConfigCallback extends ConfigCallback {
}
