/*
 * Asks the BTS to transfer from a FileEntry, with a force flag and an optional target; getters and
 * describe expose both values.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start a file transfer from the given server entry.
 */
public class StartTransferMessage extends BtsMessage {

    private boolean force;
    private FileEntry entry;

    public StartTransferMessage(int id, boolean force, FileEntry entry, TargetType target) {
        super(id, target);
        this.force = force;
        this.entry = entry;
    }

    public StartTransferMessage(int id, boolean force, FileEntry entry) {
        super(id);
        this.force = force;
        this.entry = entry;
    }

    public boolean isForce() {
        return force;
    }

    public FileEntry getEntry() {
        return entry;
    }

    /**
     * Prints the flag, a space, and then the entry's toString, or "null" when no entry was given.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(force).append(' ');
        sb.append(entry);
        return sb.toString();
    }
}
