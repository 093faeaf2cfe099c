package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import java.util.List;

import com.nokia.em.bts.coreasset.message.PimDataNotification;
import com.nokia.em.bts.coreasset.message.StartPimMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.MonitoringScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Pim monitoring: asks the BTS to start monitoring PIM of the given ids in the given direction, hands each
 * PimDataNotification to the callback until {@link #cancel()} asks the BTS to stop.
 */
public class PimMonitoringScenario extends MonitoringScenario {

    private final List<Integer> ids;
    private final int direction;
    private final PimMonitoringCallback callback;
    private final BtsMessage.TargetType target;

    public PimMonitoringScenario(BtsConnection connection, List<Integer> ids, int direction,
            PimMonitoringCallback callback, BtsMessage.TargetType target) {
        super(connection, callback);
        this.ids = ids;
        this.direction = direction;
        this.callback = callback;
        this.target = target;
    }

    @Override
    protected BtsMessage createStartRequest(int scenarioId) {
        return new StartPimMonitoringRequest(scenarioId, ids, direction, target);
    }

    public void btsNotificationReceived(BtsMessage notification) {
        if (notification instanceof PimDataNotification) {
            callback.dataReceived((PimDataNotification) notification);
        }
    }
}
