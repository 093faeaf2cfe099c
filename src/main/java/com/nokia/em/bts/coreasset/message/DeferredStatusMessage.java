package com.nokia.em.bts.coreasset.message;

/**
 * Request: stop the named scenario once the results of the given BTS are in.
 */
public class DeferredStatusMessage extends ConfigFlags {

    private int btsId = -1;

    public DeferredStatusMessage(int id, String name, int btsId) {
        super(id, name);
        this.btsId = btsId;
    }

    public DeferredStatusMessage(int id, String name, TargetType target, int btsId) {
        super(id, name, target);
        this.btsId = btsId;
    }

    public String describe() {
        return super.describe() + ' ' + btsId;
    }
}
