package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Progress of {@link HwManagementScenario}.
 */
public interface HwHandler {

    /** Why the query failed. */
    enum ErrorType {
        TIMEOUT,
        UNKNOWN
    }

    void onRequestSent();

    void onRequestRejected();

    void onWaitingForIndication();

    void onAvailability(Availability availability);

    void onError(ErrorType type);
}
