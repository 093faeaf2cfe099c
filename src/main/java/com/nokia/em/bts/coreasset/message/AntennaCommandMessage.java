package com.nokia.em.bts.coreasset.message;

/**
 * Request: run the command of one antenna (unit).
 */
public class AntennaCommandMessage extends UnitRequestMessage {

    public AntennaCommandMessage(int id, int antennaId, TargetType target) {
        super(id, antennaId, target);
    }
}
