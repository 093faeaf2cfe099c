package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's callback for BTS tests, measurement tasks and connection tests.
 */
public interface BtsTestCallback extends BtsController {
}
