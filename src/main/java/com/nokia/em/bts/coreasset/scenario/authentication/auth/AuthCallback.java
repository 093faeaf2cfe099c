package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCallback;

/**
 * Result of a {@link AuthFunctionScenario}.
 */
public interface AuthCallback extends AuthenticationCallback {
}
