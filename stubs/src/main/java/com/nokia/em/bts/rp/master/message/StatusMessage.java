// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Status report of the base station (code 34 = completed). */
public class StatusMessage extends MasterMessage {
    private final int code;

    public StatusMessage(int scenarioId, int code) {
        super(scenarioId);
        this.code = code;
    }

    public int getCode() { return code; }
}
