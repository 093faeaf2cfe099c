/*
 * Builds an activate request that passes the id and unit id straight to UnitRequestMessage and
 * adds no state of its own.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * Request: activate one unit.
 */
public class ActivateUnitMessage extends UnitRequestMessage {

    public ActivateUnitMessage(int id, int unitId) {
        super(id, unitId);
    }
}
