package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * One frequency difference record.
 */
public interface FrequencyDataRecord {
}
