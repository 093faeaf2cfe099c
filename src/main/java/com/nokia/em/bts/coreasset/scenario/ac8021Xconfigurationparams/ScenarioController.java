package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/**
 * Receives the results of reading and writing the 802.1X configuration parameters.
 * Error codes: 85 snapshot, 68 BTS error, 28 unexpected reply or timeout, or the code of a refusing result.
 */
public interface ScenarioController {

    void onReadSucceeded(ConfigurationParams params);

    void onReadFailed(int code);

    void onWriteSucceeded(ConfigurationParams params);

    void onWriteFailed(int code);
}
