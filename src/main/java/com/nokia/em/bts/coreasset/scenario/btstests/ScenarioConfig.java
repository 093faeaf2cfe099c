package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the progress of the BTS initialization and of the test run after the reset,
 * and restores it from a snapshot.
 */
public interface ScenarioConfig {

    /** Test level set on the BTS during initialization. */
    enum TestLevel {
        OFF(0, 0L);

        private final int testLevel;
        private final long paramValue;

        TestLevel(int testLevel, long paramValue) {
            this.testLevel = testLevel;
            this.paramValue = paramValue;
        }

        public String getTestLevelString() {
            return name();
        }

        public int getTestLevel() {
            return testLevel;
        }

        public long getParamValue() {
            return paramValue;
        }
    }

    /** Steps of the initialization and reset. */
    enum ScenarioState {
        NOT_STARTED, INITIALIZING_STARTED, INITIALIZING_STOPPED, INITIALIZING_FAILED, INITIALIZING_COMPLETED,
        RESETTING_STARTED, RESETTING_STOPPED, RESETTING_FAILED
    }

    /** Steps of the test run after the reset. */
    enum TestingState {
        RESETTING_COMPLETED, TESTING_STARTED, TESTING_FAILED, TESTING_STOPPED, TESTING_COMPLETED, REST_OR_ATION_FAILED
    }

    void reportError(int code);

    void reportStateError(int state);

    void initializingStarted();

    void initializingCompleted();

    void initializingFailed(int code);

    void resettingStarted();

    void resettingFailed(int code);

    void onResetCompleted();

    void onTestingStarted();

    void onTestingStopped();

    void onTestingCompleted();

    void onXmlReceived(String value, boolean flag);

    void onConfigReceived(int result);

    void restoreScenario(String group, String content);

    void restoreXmlConfig(int value);

    void restoreProgress(String triggerGroup, ScenarioState state, int retries);

    void prepareSnapshot();
}
