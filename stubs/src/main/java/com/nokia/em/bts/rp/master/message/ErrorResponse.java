// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Error reply of the base station (the same reply as ErrorMessage under another name). */
public class ErrorResponse extends ErrorMessage {
    public ErrorResponse(int scenarioId) {
        super(scenarioId);
    }
}
