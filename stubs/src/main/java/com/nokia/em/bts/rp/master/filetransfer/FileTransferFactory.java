// Stand-in for the framework's file-transfer factory (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/** Creates the receivers (downloads from the device) and sessions (uploads to the device) of one connection. */
public class FileTransferFactory {
    private final Supplier<File> deviceFolder;
    private final List<FileTransferSession> openSessions = new CopyOnWriteArrayList<FileTransferSession>();

    /** @param deviceFolder gives the folder standing for the device's file system */
    public FileTransferFactory(Supplier<File> deviceFolder) {
        this.deviceFolder = deviceFolder;
    }

    public FileReceiver createReceiver() {
        return new FileReceiver(this);
    }

    public FileReceiver createFileReceiver() {
        return createReceiver();
    }

    public FileTransferSession createSession() {
        return new FileTransferSession(this);
    }

    /** Stub-only: the folder standing for the device's file system. */
    public File getDeviceFolder() {
        return deviceFolder.get();
    }

    /** Stub-only: the sessions currently serving a folder. */
    public List<FileTransferSession> getOpenSessions() {
        return openSessions;
    }
}
