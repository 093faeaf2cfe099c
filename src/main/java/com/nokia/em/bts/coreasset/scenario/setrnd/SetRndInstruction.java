package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCallback;

/**
 * Result of a {@link SetRndScenario}.
 */
public interface SetRndInstruction extends AuthenticationCallback {
}
