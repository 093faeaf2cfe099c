package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

/**
 * Told when the BTS information could not be read: 85 snapshot, 68 BTS error, 87 timeout,
 * 28 unexpected reply, or the code of a refusing result.
 */
public interface BtsInfoCallback {

    void onError(int code);
}
