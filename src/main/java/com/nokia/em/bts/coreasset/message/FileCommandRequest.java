package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run a file command on one target of the base station (for example make a device file
 * ready to be fetched), with its options.
 */
public class FileCommandRequest extends BtsMessage {

    private final int targetIndex;
    private final String command;
    private final boolean override;
    private final String remotePath;
    private final String flags;
    private final int messageType;
    private final int userId;

    public FileCommandRequest(int id, int targetIndex, String command, boolean override, String remotePath,
            String flags, int messageType, int userId, TargetType target) {
        super(id, target);
        this.targetIndex = targetIndex;
        this.command = command;
        this.override = override;
        this.remotePath = remotePath;
        this.flags = flags;
        this.messageType = messageType;
        this.userId = userId;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public String getCommand() {
        return command;
    }

    public String describe() {
        return targetIndex + " " + command + " " + override + " " + remotePath + " " + flags + " " + messageType + " "
                + userId;
    }
}
