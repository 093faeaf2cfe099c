package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives what a BTS test scenario reports. Some scenarios report the same event under
 * another name; those names are defaults handing on to the one method.
 */
public interface BtsController {

    /** Start result of the named scenario on the given BTS (1 = started, else an error code). */
    void reportScenarioStatus(String name, int btsId, int code);

    /** End result of the scenario running on the given BTS (1 = ok, 2 = failed, else a code). */
    void reportBtsStatus(int btsId, int code);

    /** Status or error code of the test. */
    void reportStatus(int code);

    /** Progress of the test in percent. */
    void reportProgress(int percent);

    /** State or result value of the test. */
    void setMode(int mode);

    /** The result file of the test. */
    void deliverFile(File file);

    /** The BTS has accepted the test. */
    void start();

    default void sendCommand(String name, int btsId, int code) {
        reportScenarioStatus(name, btsId, code);
    }

    default void sendCommand(int btsId, int code) {
        reportBtsStatus(btsId, code);
    }

    default void fail(int code) {
        reportStatus(code);
    }

    default void reportError(int code) {
        reportStatus(code);
    }

    default void setState(int state) {
        setMode(state);
    }
}
