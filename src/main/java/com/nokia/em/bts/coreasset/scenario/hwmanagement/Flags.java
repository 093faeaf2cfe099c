/*
 * Mutable holder of one hardware configuration: a status that is null until set, and twelve tag
 * slots that are each null until their setter writes them.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Hardware configuration values: a status and twelve tag values.
 */
public class Flags {

    /** Status of the configuration. */
    public enum ConfigStatus {
        /**
         * The only status value defined.
         */
        ACTIVE
    }

    private ConfigStatus status;
    /**
     * Fixed at twelve entries, and the setters write indexes 0 to 11 by name.
     */
    private final String[] tagValues = new String[12];

    public ConfigStatus getStatus() {
        return status;
    }

    public String[] getTagValues() {
        // Returns a copy, so callers cannot change the stored tags through the returned array; the
        // strings themselves are shared.
        return tagValues.clone();
    }

    public void setStatus(ConfigStatus status) {
        this.status = status;
    }

    public void setTag0Value(String value) {
        tagValues[0] = value;
    }

    public void setTag1Value(String value) {
        tagValues[1] = value;
    }

    public void setTag2Value(String value) {
        tagValues[2] = value;
    }

    public void setTag3Value(String value) {
        tagValues[3] = value;
    }

    public void setTag4Value(String value) {
        tagValues[4] = value;
    }

    public void setTag5Value(String value) {
        tagValues[5] = value;
    }

    public void setTag6Value(String value) {
        tagValues[6] = value;
    }

    public void setTag7Value(String value) {
        tagValues[7] = value;
    }

    public void setTag8Value(String value) {
        tagValues[8] = value;
    }

    public void setTag9Value(String value) {
        tagValues[9] = value;
    }

    public void setTag10Value(String value) {
        tagValues[10] = value;
    }

    public void setTag11Value(String value) {
        tagValues[11] = value;
    }
}
