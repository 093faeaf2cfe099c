package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Handler that drops every report; put in place when a licence scenario is cancelled.
 */
public class LicenceCallback implements LicenceHandler {

    public LicenceCallback(LicenceScenario scenario) {
    }

    @Override
    public void handleLicences(LicenceItem[] licences) {
    }

    @Override
    public void handleState(int state) {
    }
}
