package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Receives the licences read from the BTS, or a state code.
 */
public interface LicenceHandler {

    void handleLicences(LicenceItem[] licences);

    /** 1, 2, 8 as reported by the BTS; 5 unexpected reply or timeout; 9 failure; 10 no snapshot file. */
    void handleState(int state);
}
