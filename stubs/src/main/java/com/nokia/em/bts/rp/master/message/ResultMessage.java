// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Result of a request: success flag, numeric code and text; busy means one more reply follows. */
public class ResultMessage extends MasterMessage {
    private final boolean success;
    private final int code;
    private final String text;
    private final boolean busy;

    public ResultMessage(int scenarioId, boolean success) {
        this(scenarioId, success, 0, null, false);
    }

    public ResultMessage(int scenarioId, boolean success, int code) {
        this(scenarioId, success, code, null, false);
    }

    public ResultMessage(int scenarioId, boolean success, int code, String text) {
        this(scenarioId, success, code, text, false);
    }

    public ResultMessage(int scenarioId, boolean success, int code, String text, boolean busy) {
        super(scenarioId);
        this.success = success;
        this.code = code;
        this.text = text;
        this.busy = busy;
    }

    public boolean isSuccess() { return success; }
    public boolean isSuccessful() { return success; }
    public boolean isOk() { return success; }
    public boolean isAccepted() { return success; }
    public boolean isBusy() { return busy; }

    public int getErrorCode() { return code; }
    public int getResultCode() { return code; }
    public int getCode() { return code; }
    public int getReason() { return code; }
    public int getStatus() { return code; }

    public String getErrorText() { return text; }
    public String getErrorDescription() { return text; }
    public String getInfo() { return text; }
    public String getResult() { return text; }
}
