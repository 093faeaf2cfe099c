// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/** List of files offered by the base station, with its BTS id. */
public class FileListResponse extends MasterMessage {
    private final int btsId;
    private final List<FileEntry> files;

    public FileListResponse(int scenarioId, int btsId, List<FileEntry> files) {
        super(scenarioId);
        this.btsId = btsId;
        this.files = files == null ? new ArrayList<FileEntry>() : new ArrayList<FileEntry>(files);
    }

    public int getBtsId() { return btsId; }
    public List<FileEntry> getFiles() { return files; }
}
