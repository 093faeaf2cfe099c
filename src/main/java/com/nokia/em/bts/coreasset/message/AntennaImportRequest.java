/*
 * Holds the name and raw bytes of an antenna file to import, along with the scenario id and target
 * given to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: import an antenna configuration file (its name and content).
 */
public class AntennaImportRequest extends BtsMessage {

    private final String fileName;
    private final byte[] content;

    public AntennaImportRequest(int scenarioId, String fileName, byte[] content, TargetType target) {
        super(scenarioId, target);
        this.fileName = fileName;
        this.content = content;
    }

    /**
     * Only the file name is described, so the byte content never ends up in this text.
     */
    public String describe() {
        return fileName;
    }

    /**
     * Returns the array reference stored by the constructor, so the caller and this request share
     * one array.
     */
    public byte[] getFileContent() {
        return content;
    }
}
