package com.nokia.em.bts.coreasset.message;

/**
 * Request: read the antenna (RAE) data of a unit.
 */
public class AntennaRequestMessage extends UnitRequestMessage {

    public AntennaRequestMessage(int id, int unitId) {
        super(id, unitId);
    }
}
