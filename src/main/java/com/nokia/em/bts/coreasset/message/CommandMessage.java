/*
 * Carries one command string, with the id and target given to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run a hardware command.
 */
public class CommandMessage extends BtsMessage {

    private String command;

    public CommandMessage(int id, String command, TargetType target) {
        super(id, target);
        this.command = command;
    }

    /**
     * Gives the command text unchanged, or "null" when the command is null.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(command);
        return sb.toString();
    }
}
