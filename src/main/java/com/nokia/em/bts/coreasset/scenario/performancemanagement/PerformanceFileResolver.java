package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/** The factory's name for the FileResolver of the performance files. */
public interface PerformanceFileResolver extends FileResolver {
}
