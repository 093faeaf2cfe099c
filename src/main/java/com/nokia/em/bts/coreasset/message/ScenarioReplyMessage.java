package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply to a scenario start: one code (34 = accepted), read under the names its callers use, a time and a file entry.
 */
public class ScenarioReplyMessage extends MasterMessage {

    private int code = -1;
    private long time = -1;
    private FileEntry fileEntry;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public ScenarioReplyMessage(int id, Node node) {
        super(id);
    }

    public ScenarioReplyMessage(int id, int code) {
        super(id);
        this.code = code;
    }

    public ScenarioReplyMessage(int id, int code, long time, FileEntry fileEntry) {
        super(id);
        this.code = code;
        this.time = time;
        this.fileEntry = fileEntry;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return code;
    }

    public int getResultCode() {
        return code;
    }

    public int getReplyCode() {
        return code;
    }

    public long getTime() {
        return time;
    }

    public FileEntry getFileEntry() {
        return fileEntry;
    }
}
