/*
 * Callback for the cabinet tests that receives the test list with a time value, single tests,
 * state changes, the final result or a failure code.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * The caller's callback for the cabinet tests.
 */
public interface CabinetTestCallback {

    void scenarioFailed(int code);

    void testListReceived(long time, List<CabinetTest> tests);

    void addTest(CabinetTest test);

    void stateChanged(int state);

    void scenarioFinished(int result);
}
