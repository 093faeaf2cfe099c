// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

/** Listener of a file transfer, supplied by the caller. */
public interface FileTransferSourceInfo {
    void transferError(int code);
    void transferCancelled();
    void transferStarted();
    void coreAssetInfoReceived(String name, int a, int b);
    void progressChanged(float progress);
    void transferCompleted(String name);
    void transferFailed(int code, String text);
    void transferRejected(int code);
    void requestFailed(int code);
    void reportResult(String result);
    void reportStatus(int status);
    void close();
}
