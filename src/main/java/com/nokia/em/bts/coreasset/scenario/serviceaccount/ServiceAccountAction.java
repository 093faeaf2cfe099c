package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * What a {@link ServiceAccountScenario} asks the BTS to do with the service account.
 */
public enum ServiceAccountAction {
    ENABLE,
    DISABLE
}
