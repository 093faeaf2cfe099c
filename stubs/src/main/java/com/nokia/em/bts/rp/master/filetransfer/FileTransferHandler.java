// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

/** Transfer listener with empty bodies; subclasses override the callbacks they need. */
public class FileTransferHandler implements FileTransferSourceInfo {
    public void onStarted(String name, long size) { }
    public void onFinished(String folder) { }
    public void onError(int code) { }
    public void onFailed(String name) { }
    public void transferCompleted(String name, long size) { }
    public void transferFailed(String errorCode) { }
    public void transferAborted(String name) { }

    @Override public void transferError(int code) { }
    @Override public void transferCancelled() { }
    @Override public void transferStarted() { }
    @Override public void coreAssetInfoReceived(String name, int a, int b) { }
    @Override public void progressChanged(float progress) { }
    @Override public void transferCompleted(String name) { }
    @Override public void transferFailed(int code, String text) { }
    @Override public void transferRejected(int code) { }
    @Override public void requestFailed(int code) { }
    @Override public void reportResult(String result) { }
    @Override public void reportStatus(int status) { }
    @Override public void close() { }
}
