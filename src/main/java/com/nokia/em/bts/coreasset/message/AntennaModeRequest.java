/*
 * Carries a unit id, a mode name and an azimuth for an antenna-mode request. The unit id and
 * azimuth have getters, while the mode name is read only through describe.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: set the mode and azimuth of an antenna unit.
 */
public class AntennaModeRequest extends BtsMessage {

    private int unitId = -1;
    private String modeName;
    private float azimuth = -1;

    public AntennaModeRequest(int id, int unitId, String modeName, float azimuth, TargetType target) {
        super(id, target);
        this.unitId = unitId;
        this.modeName = modeName;
        this.azimuth = azimuth;
    }

    public int getUnitId() {
        return unitId;
    }

    public float getAzimuth() {
        return azimuth;
    }

    /**
     * Joins unitId, modeName and azimuth with spaces, so 2, "AUTO" and 45f give "2 AUTO 45.0". A
     * null modeName is appended as "null".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(unitId).append(' ');
        sb.append(modeName).append(' ');
        sb.append(azimuth);
        return sb.toString();
    }
}
