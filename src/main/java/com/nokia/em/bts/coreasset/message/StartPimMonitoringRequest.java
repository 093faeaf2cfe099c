package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start PIM monitoring of the given ids in the given direction.
 */
public class StartPimMonitoringRequest extends BtsMessage {

    private final List<Integer> ids;
    private final int direction;

    public StartPimMonitoringRequest(int id, List<Integer> ids, int direction, TargetType target) {
        super(id, target);
        this.ids = ids;
        this.direction = direction;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public int getDirection() {
        return direction;
    }

    public String describe() {
        return ids + " " + direction;
    }
}
