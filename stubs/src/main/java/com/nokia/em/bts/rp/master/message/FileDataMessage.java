// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/** File data report: result code (36 = file ready), files, last flag, progress. */
public class FileDataMessage extends MasterMessage {
    private final int resultCode;
    private final List<FileEntry> files;
    private final boolean last;
    private final long progress;
    private final String fileName;

    public FileDataMessage(int scenarioId, int resultCode, List<FileEntry> files, boolean last) {
        this(scenarioId, resultCode, files, last, 0L, null);
    }

    public FileDataMessage(int scenarioId, int resultCode, List<FileEntry> files, boolean last, long progress, String fileName) {
        super(scenarioId);
        this.resultCode = resultCode;
        this.files = files == null ? new ArrayList<FileEntry>() : new ArrayList<FileEntry>(files);
        this.last = last;
        this.progress = progress;
        this.fileName = fileName;
    }

    public int getResultCode() { return resultCode; }
    public int getStatus() { return resultCode; }
    public List<FileEntry> getFiles() { return files; }
    public boolean isLast() { return last; }
    public long getProgress() { return progress; }
    public String getFileName() { return fileName; }
}
