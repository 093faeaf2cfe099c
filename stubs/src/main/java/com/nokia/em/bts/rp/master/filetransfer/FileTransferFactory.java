// Stand-in for the framework's file-transfer factory (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Creates the receivers (downloads from the device) and sessions (uploads to the device) of one connection. */
public class FileTransferFactory {
    private final List<FileTransferSession> openSessions = new CopyOnWriteArrayList<FileTransferSession>();
    private volatile File deviceFolder;

    public FileReceiver createReceiver() {
        return new FileReceiver(this);
    }

    public FileReceiver createFileReceiver() {
        return createReceiver();
    }

    public FileTransferSession createSession() {
        return new FileTransferSession(this);
    }

    /** Stub-only: the folder standing for the device's file system; null while no device is attached. */
    public File getDeviceFolder() {
        return deviceFolder;
    }

    /** Stub-only: attaches the device's file system (see BaseStation). */
    public void setDeviceFolder(File folder) {
        this.deviceFolder = folder;
    }

    /** Stub-only: the sessions currently serving a folder. */
    public List<FileTransferSession> getOpenSessions() {
        return openSessions;
    }
}
