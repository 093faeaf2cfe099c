package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * One frequency difference record.
 */
public interface FrequencyDataRecord {

    Float getParamHeader();

    int getBlockAddress();

    int getBlockProgramCount();

    Date getTime();

    Float getDeviation();

    int getLowerLimit();

    int getSearchSeries();

    Float getAvgTemperature();

    Map<String, Integer> getOther();
}
