package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the results of the antenna command, state and flag scenarios.
 * Error codes: 85 snapshot, 68 BTS error, 87 timeout, 40 flag reply, 31 result instead of a status,
 * 28 unexpected reply or timeout, or the code of a refusing result.
 */
public interface FileResolver {

    void commandResult(int state, String detail, int antennaId);

    void commandFailed(int code, int antennaId);

    void stateWritten(int antennaId);

    void stateFailed(int code, int antennaId);
}
