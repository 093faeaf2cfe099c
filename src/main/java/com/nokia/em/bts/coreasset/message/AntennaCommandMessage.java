package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: run the command of one antenna.
 */
public class AntennaCommandMessage extends BtsMessage {

    private int antennaId = -1;

    public AntennaCommandMessage(int id, int antennaId, TargetType target) {
        super(id, target);
        this.antennaId = antennaId;
    }

    public int getAntennaId() {
        return antennaId;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(antennaId);
        return sb.toString();
    }
}
