/*
 * Carries a configuration id, a command code and a mode to the BTS, with or without a target, and
 * describe prints them in that order.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run a command (start 12, stop 13, ...) of a configuration scenario.
 */
public class ScenarioCommand extends BtsMessage {

    /**
     * Both constructors overwrite all three fields, so these -1 defaults never reach a built
     * message.
     */
    private int configId = -1;
    private int command = -1;
    private int mode = -1;

    public ScenarioCommand(int id, int configId, int command, int mode) {
        super(id);
        this.configId = configId;
        this.command = command;
        this.mode = mode;
    }

    public ScenarioCommand(int id, int configId, int command, int mode, TargetType target) {
        super(id, target);
        this.configId = configId;
        this.command = command;
        this.mode = mode;
    }

    public int getConfigId() {
        return configId;
    }

    public int getCommand() {
        return command;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Joins the three ints with single spaces, e.g. config 5, command 12 and mode 0 give "5 12 0".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(configId).append(' ');
        sb.append(command).append(' ');
        sb.append(mode);
        return sb.toString();
    }
}
