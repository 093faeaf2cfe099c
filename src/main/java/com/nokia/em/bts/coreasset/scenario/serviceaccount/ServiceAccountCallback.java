package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCallback;

/**
 * Result of a {@link ServiceAccountScenario}.
 */
public interface ServiceAccountCallback extends AuthenticationCallback {
}
