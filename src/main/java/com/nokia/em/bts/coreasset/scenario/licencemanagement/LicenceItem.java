package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * One licence: its details and its properties.
 */
public class LicenceItem {

    private LicenceDetails details;
    private LicenceProperties properties;

    public LicenceDetails getDetails() {
        return details;
    }

    public void setDetails(LicenceDetails details) {
        this.details = details;
    }

    public LicenceProperties getProperties() {
        return properties;
    }

    public void setProperties(LicenceProperties properties) {
        this.properties = properties;
    }
}
