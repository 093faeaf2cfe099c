package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * The caller's callback for the RF test.
 */
public interface RfTestCallback {

    /** Settings of an RF test run. */
    class Parameters {
        private final String name;
        private final int timeoutSeconds;

        /**
         * @param name name of the RF test scenario on the BTS
         * @param timeoutSeconds longest wait for each message of the BTS while the test runs
         */
        public Parameters(String name, int timeoutSeconds) {
            this.name = name;
            this.timeoutSeconds = timeoutSeconds;
        }

        public String getName() {
            return name;
        }

        public int getTimeoutSeconds() {
            return timeoutSeconds;
        }
    }

    /** The BTS has accepted the test. */
    void testStarted();

    /** Progress of the test in percent. */
    void progress(int percent);

    /** The test ended with the given result. */
    void testFinished(int result);

    /** The test failed: the BTS code, 68 error reply, 28 no or unexpected reply, 85 snapshot active. */
    void testFailed(int code);
}
