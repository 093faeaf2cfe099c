/*
 * Carries one final module number for a hardware request, exposed by getModuleNumber.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run the hardware request for one module.
 */
public class HwModuleRequest extends BtsMessage {

    private final int moduleNumber;

    public HwModuleRequest(int id, int moduleNumber, TargetType type) {
        super(id, type);
        this.moduleNumber = moduleNumber;
    }

    public int getModuleNumber() {
        return moduleNumber;
    }
}
