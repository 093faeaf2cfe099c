package com.nokia.em.bts.coreasset.message;

/**
 * Request: a scenario command with a code, and for file transfers a BTS id, a name and a mode.
 */
public class ScenarioCommandMessage extends DescribedMessage {

    private int mode = -1;

    public ScenarioCommandMessage(int id, int code) {
        super(id, code, "");
    }

    public ScenarioCommandMessage(int id, int btsId, String name, TargetType type) {
        super(id, btsId, name, type);
    }

    public ScenarioCommandMessage(int id, int btsId, String name, int mode, TargetType type) {
        super(id, btsId, name, type);
        this.mode = mode;
    }

    public String describe() {
        return mode == -1 ? super.describe() : super.describe() + mode;
    }
}
