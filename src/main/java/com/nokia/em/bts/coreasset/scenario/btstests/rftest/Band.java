package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * A frequency band of a cell in the RF test model; -1 (int) or an empty text leaves a value out.
 */
public class Band {

    private final int intValue;
    private final String stringValue;
    private final int secondIntValue;
    private final int thirdIntValue;

    public Band(int intValue, String stringValue, int secondIntValue, int thirdIntValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.secondIntValue = secondIntValue;
        this.thirdIntValue = thirdIntValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getSecondIntValue() {
        return secondIntValue;
    }

    public int getThirdIntValue() {
        return thirdIntValue;
    }
}
