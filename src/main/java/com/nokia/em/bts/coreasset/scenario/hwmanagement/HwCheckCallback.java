package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Progress of {@link HwCheckScenario}.
 */
public interface HwCheckCallback {

    /** Why the check failed. */
    enum FailureReason {
        TIMEOUT,
        UNKNOWN
    }

    void onRequestSent();

    void onRequestAccepted();

    void onRequestRejected();

    void onCheckCompleted();

    void onFailure(FailureReason reason);
}
