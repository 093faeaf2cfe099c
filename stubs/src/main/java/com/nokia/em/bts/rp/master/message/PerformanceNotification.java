// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/** Notification: performance files ready on the base station for one transfer. */
public class PerformanceNotification extends MasterMessage {
    private final int transferId;
    private final FileEntry[] files;

    public PerformanceNotification(int transferId, FileEntry... files) {
        super(transferId);
        this.transferId = transferId;
        this.files = files == null ? new FileEntry[0] : files.clone();
    }

    public FileEntry[] getFiles() { return files.clone(); }
    public int getTransferId() { return transferId; }
}
