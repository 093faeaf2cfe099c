package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

/**
 * Callback of the NACS parameter scenarios (the factory's name for {@link ConfigCallback}).
 */
public interface NacsConfigCallback extends ConfigCallback {
}
