package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaDataMessage;

/**
 * Receives the result of the RAE antenna data scenario.
 */
public interface BtsResponseHandler {

    void onData(AntennaDataMessage data);

    /** The BTS refused the request with this error code. */
    void onError(int errorCode);

    /** The scenario ended without data (85 snapshot, 68 BTS error, 87 timeout, 28 unexpected reply). */
    void onStatus(int code);
}
