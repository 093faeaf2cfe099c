package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/** Receives the values read from a performance XML file. */
public interface PerformanceRecorder {

	void record(Date timestamp, String baseOid, String fieldName, String key, String value);
}
