package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the records of a frequency data set read, or the code it failed with.
 */
public interface FrequencyDataSetCallback extends FrequencyDataCallback {
}
