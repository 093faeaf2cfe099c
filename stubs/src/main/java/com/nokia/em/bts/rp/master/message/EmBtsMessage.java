// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** A message as parsed from the link, with its trace settings. */
public class EmBtsMessage extends BtsMessage {
    private int traceCategory;
    private int traceClass;
    private boolean unauthorized;

    public EmBtsMessage(int scenarioId) {
        super(scenarioId);
    }

    public void setTraceCategory(int traceCategory) {
        this.traceCategory = traceCategory;
    }

    public void setTraceClass(int traceClass) {
        this.traceClass = traceClass;
    }

    public void setUnauthorized(boolean unauthorized) {
        this.unauthorized = unauthorized;
    }
}
