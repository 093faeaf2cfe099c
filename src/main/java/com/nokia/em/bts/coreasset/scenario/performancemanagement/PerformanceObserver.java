package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/** The factory's name for the TransferObserver of the performance files. */
public interface PerformanceObserver extends TransferObserver {
}
