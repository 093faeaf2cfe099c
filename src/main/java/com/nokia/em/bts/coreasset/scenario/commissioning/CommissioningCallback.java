package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Receives the progress and result of the commissioning scenario.
 */
public interface CommissioningCallback {

    /** The file list was handled; the file transfers report on their own. */
    void onCompleted();

    /** 85 snapshot, 28 unexpected reply or timeout, or the code of a refusing result. */
    void onError(int code);

    void onFileCompleted(String fileName);

    void onFileAborted(String fileName);

    void onFileFailed(String errorCode, String fileName);
}
