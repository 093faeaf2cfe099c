// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Response to a request: success flag and code. */
public class ResponseMessage extends MasterMessage {
    private final boolean success;
    private final int code;

    public ResponseMessage(int scenarioId, boolean success, int code) {
        super(scenarioId);
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() { return success; }
    public int getCode() { return code; }
}
