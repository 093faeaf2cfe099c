/*
 * Carries one final hardware id string for a status request, exposed by getHardwareId.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: report the status of one hardware item.
 */
public class HwStatusRequest extends BtsMessage {

    private final String hardwareId;

    public HwStatusRequest(int id, String hardwareId, TargetType type) {
        super(id, type);
        this.hardwareId = hardwareId;
    }

    public String getHardwareId() {
        return hardwareId;
    }
}
