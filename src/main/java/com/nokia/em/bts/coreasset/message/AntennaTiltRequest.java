/*
 * Carries a unit id, an optional height, calibration bytes, a tilt and an azimuth for a tilt
 * request. Only the tilt has a getter; every field is written out by describe.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: set the tilt of an antenna unit.
 */
public class AntennaTiltRequest extends BtsMessage {

    private int unitId = -1;
    /**
     * A boxed Float, so it can be null, and then describe prints "null".
     */
    private Float antennaHeight;
    private Byte[] calibrationData;
    private float tilt = -1;
    private float azimuth = -1;

    public AntennaTiltRequest(int id, int unitId, Float antennaHeight, Byte[] calibrationData, float tilt, float azimuth,
            TargetType target) {
        super(id, target);
        this.unitId = unitId;
        this.antennaHeight = antennaHeight;
        this.calibrationData = calibrationData;
        this.tilt = tilt;
        this.azimuth = azimuth;
    }

    public float getTilt() {
        return tilt;
    }

    /**
     * Writes all five fields separated by spaces. Arrays.toString turns calibration bytes {1, 2}
     * into "[1, 2]" and a null array into "null", so unit 4, height 30.0, bytes {1, 2}, tilt 6 and
     * azimuth 90 give "4 30.0 [1, 2] 6.0 90.0".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(unitId).append(' ');
        sb.append(antennaHeight).append(' ');
        sb.append(java.util.Arrays.toString(calibrationData)).append(' ');
        sb.append(tilt).append(' ');
        sb.append(azimuth);
        return sb.toString();
    }
}
