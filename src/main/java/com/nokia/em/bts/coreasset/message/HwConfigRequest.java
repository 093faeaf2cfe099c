/*
 * Carries a cell id, an object name and a listener for a hardware configuration read. None of
 * these three has a getter, so only describe exposes them.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigListener;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: read the hardware configuration of a cell object.
 */
public class HwConfigRequest extends BtsMessage {

    private int cellId;
    private String objectName;
    private HwConfigListener listener;

    public HwConfigRequest(int id, int cellId, String objectName, HwConfigListener listener, TargetType target) {
        super(id, target);
        this.cellId = cellId;
        this.objectName = objectName;
        this.listener = listener;
    }

    /**
     * Joins cellId, objectName and the listener's toString with spaces; null values print as
     * "null".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(cellId).append(' ');
        sb.append(objectName).append(' ');
        sb.append(listener);
        return sb.toString();
    }
}
