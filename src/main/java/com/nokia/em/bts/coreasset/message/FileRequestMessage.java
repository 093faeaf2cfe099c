/*
 * Asks for a file by name and numeric type. One constructor passes a target to BtsMessage; the
 * other gives only the id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: ask the BTS for a result file.
 */
public class FileRequestMessage extends BtsMessage {

    private String fileName;
    private int fileType = -1;

    public FileRequestMessage(int id, String fileName, int fileType, TargetType target) {
        super(id, target);
        this.fileName = fileName;
        this.fileType = fileType;
    }

    /**
     * Leaves the target out by calling the id-only BtsMessage constructor.
     */
    public FileRequestMessage(int id, String fileName, int fileType) {
        super(id);
        this.fileName = fileName;
        this.fileType = fileType;
    }

    /**
     * Joins the name and type with a space, so "log.txt" and 2 give "log.txt 2".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(fileName).append(' ');
        sb.append(fileType);
        return sb.toString();
    }
}
