/*
 * Deactivate request that passes a TargetType, along with the id and unit id, to
 * UnitRequestMessage.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * Request: deactivate one unit.
 */
public class DeactivateUnitMessage extends UnitRequestMessage {

    public DeactivateUnitMessage(int id, int unitId, TargetType target) {
        super(id, unitId, target);
    }
}
