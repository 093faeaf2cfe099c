// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Request: confirm (ask for the final status). */
public class ConfirmRequest extends BtsMessage {
    public ConfirmRequest(int scenarioId) {
        super(scenarioId);
    }
}
