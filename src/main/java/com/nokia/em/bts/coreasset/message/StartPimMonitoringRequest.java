package com.nokia.em.bts.coreasset.message;

import java.util.List;

/**
 * Request: start PIM monitoring of the given ids in the given direction (carried as the VSWR request carries its
 * ports and interval).
 */
public class StartPimMonitoringRequest extends StartVswrMonitoringRequest {

    public StartPimMonitoringRequest(int id, List<Integer> ids, int direction, TargetType target) {
        super(id, ids, direction, target);
    }
}
