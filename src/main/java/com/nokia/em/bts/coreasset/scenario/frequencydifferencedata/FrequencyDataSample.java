/*
 * Immutable value of one parsed frequency difference record, built in one constructor call.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * A frequency difference record parsed from a downloaded file.
 */
public class FrequencyDataSample implements FrequencyDataRecord {

    /**
     * The boxed Float fields can hold null, unlike the int fields.
     */
    private final Float paramHeader;
    private final int blockAddress;
    private final int blockProgramCount;
    private final Date time;
    private final Float deviation;
    private final int lowerLimit;
    private final int searchSeries;
    private final Float avgTemperature;
    /**
     * Stored as passed, like the Date, so later changes the caller makes to either object show
     * through here.
     */
    private final Map<String, Integer> other;

    public FrequencyDataSample(Float paramHeader, int blockAddress, int blockProgramCount, Date time, Float deviation,
            int lowerLimit, int searchSeries, Float avgTemperature, Map<String, Integer> other) {
        this.paramHeader = paramHeader;
        this.blockAddress = blockAddress;
        this.blockProgramCount = blockProgramCount;
        this.time = time;
        this.deviation = deviation;
        this.lowerLimit = lowerLimit;
        this.searchSeries = searchSeries;
        this.avgTemperature = avgTemperature;
        this.other = other;
    }
}
