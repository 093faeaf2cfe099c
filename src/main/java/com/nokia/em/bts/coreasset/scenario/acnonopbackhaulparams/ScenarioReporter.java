package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Receives the results of reading and writing the non-operational backhaul parameters.
 * Error codes: 85 snapshot, 68 BTS error, 28 unexpected reply or timeout, or the code of a refusing result.
 */
public interface ScenarioReporter {

    void readCompleted(NonOpBackhaulParams params);

    void readFailed(int code);

    void writeCompleted(NonOpBackhaulParams params);

    void writeFailed(int code);
}
