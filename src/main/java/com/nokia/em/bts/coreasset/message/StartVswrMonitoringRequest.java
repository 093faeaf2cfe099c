package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start VSWR monitoring of the given ports, every intervalMinutes (-1: the BTS default).
 */
public class StartVswrMonitoringRequest extends BtsMessage {

    private final List<Integer> ports;
    private final int intervalMinutes;

    public StartVswrMonitoringRequest(int id, List<Integer> ports, int intervalMinutes, TargetType target) {
        super(id, target);
        this.ports = ports;
        this.intervalMinutes = intervalMinutes;
    }

    public String describe() {
        return ports + " " + intervalMinutes;
    }
}
