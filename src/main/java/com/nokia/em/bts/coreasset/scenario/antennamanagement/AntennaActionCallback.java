package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Callback of the antenna command, state and flag scenarios, with the reports declared in {@link FileResolver}.
 */
public interface AntennaActionCallback extends FileResolver {
}
