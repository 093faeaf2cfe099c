// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Error or busy reply of the base station. */
public class ErrorMessage extends MasterMessage {
    public ErrorMessage(int scenarioId) {
        super(scenarioId);
    }
}
