package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Result of an RAE scenario: success, or an error code (85 snapshot, 68 BTS error, 87 timeout,
 * 28 unexpected reply, or the code of a refusing result).
 */
public interface AntennaRaeBaseCallback {

    void onSuccess();

    void onError(int errorCode);
}
