/*
 * Holds one licence as two parts that are set separately by setDetails and setProperties; each
 * part stays null until its setter is called.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * One licence: its details and its properties.
 */
public class LicenceItem {

    private LicenceDetails details;
    private LicenceProperties properties;

    public void setDetails(LicenceDetails details) {
        this.details = details;
    }

    public void setProperties(LicenceProperties properties) {
        this.properties = properties;
    }
}
