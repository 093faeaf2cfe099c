/*
 * Gives MonitoringScenario a start request for the given ports, interval and target, and filters
 * BTS notifications so only VswrDataNotification reaches dataReceived; start and stop replies and
 * their codes are handled by the base class.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.VswrDataNotification;
import com.nokia.em.bts.coreasset.message.StartVswrMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.MonitoringScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Vswr monitoring: asks the BTS to start monitoring the VSWR of the given ports (every intervalMinutes; -1: the BTS
 * default), hands each VswrDataNotification to the callback until {@link #cancel()} asks the BTS to stop.
 */
public class VswrMonitoringScenario extends MonitoringScenario {

    private final List<Integer> ports;
    private final int intervalMinutes;
    /**
     * Kept under the VSWR type because the base class holds only a MonitoringCallback, which has
     * no dataReceived.
     */
    private final VswrMonitoringCallback callback;
    private final BtsMessage.TargetType target;

    public VswrMonitoringScenario(BtsConnection connection, List<Integer> ports, VswrMonitoringCallback callback,
            BtsMessage.TargetType target) {
        // Passes CoreAssetFactory.NO_VALUE as the interval; otherwise the same as the
        // five-argument constructor.
        this(connection, ports, CoreAssetFactory.NO_VALUE, callback, target);
    }

    public VswrMonitoringScenario(BtsConnection connection, List<Integer> ports, int intervalMinutes,
            VswrMonitoringCallback callback, BtsMessage.TargetType target) {
        super(connection, callback);
        this.ports = ports;
        this.intervalMinutes = intervalMinutes;
        this.callback = callback;
        this.target = target;
    }

    @Override
    protected BtsMessage createStartRequest(int scenarioId) {
        // Called by the base class under its lock, after createScenario and subscribeNotification,
        // so notifications sent during the start reply already arrive here.
        return new StartVswrMonitoringRequest(scenarioId, ports, intervalMinutes, target);
    }

    /**
     * Gets the notifications the connection delivers to this subscribed listener; other message
     * types are ignored, and the subscription ends in the base class after a failed start or a
     * stop.
     */
    public void btsNotificationReceived(BtsMessage notification) {
        if (notification instanceof VswrDataNotification) {
            callback.dataReceived((VswrDataNotification) notification);
        }
    }
}
