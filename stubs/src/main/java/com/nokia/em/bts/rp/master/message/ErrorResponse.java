// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Error reply of the base station (same role as ErrorMessage). */
public class ErrorResponse extends MasterMessage {
    public ErrorResponse(int scenarioId) {
        super(scenarioId);
    }
}
