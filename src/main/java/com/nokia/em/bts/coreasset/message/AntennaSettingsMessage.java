/*
 * Carries an antenna id, a downtilt and an azimuth as floats. Downtilt and azimuth have getters,
 * but the antenna id appears only in describe's text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: write the downtilt and azimuth of an antenna.
 */
public class AntennaSettingsMessage extends BtsMessage {

    private int antennaId = -1;
    private float downtilt = -1;
    private float azimuth = -1;

    public AntennaSettingsMessage(int id, int antennaId, float downtilt, float azimuth, TargetType target) {
        super(id, target);
        this.antennaId = antennaId;
        this.downtilt = downtilt;
        this.azimuth = azimuth;
    }

    public float getDowntilt() {
        return downtilt;
    }

    public float getAzimuth() {
        return azimuth;
    }

    /**
     * Joins antennaId, downtilt and azimuth with spaces, so 7, 2.5f and 120f give "7 2.5 120.0".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(antennaId).append(' ');
        sb.append(downtilt).append(' ');
        sb.append(azimuth);
        return sb.toString();
    }
}
