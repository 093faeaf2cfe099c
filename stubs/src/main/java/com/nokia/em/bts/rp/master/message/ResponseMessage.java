// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Response to a request: success flag and code (the same reply as ResultMessage under another name). */
public class ResponseMessage extends ResultMessage {
    public ResponseMessage(int scenarioId, boolean success, int code) {
        super(scenarioId, success, code);
    }
}
