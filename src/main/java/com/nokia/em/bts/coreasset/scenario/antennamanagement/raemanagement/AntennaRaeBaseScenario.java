package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaRaeRequest;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.Collections;
import java.util.List;

/**
 * Reads the antenna sets of a unit: sends the request(s), each of which the BTS acknowledges,
 * then hands the antenna sets of the following reply to the listener.
 */
public class AntennaRaeBaseScenario extends SingleRequestScenario {

    final int unitId;
    private final AntennaRaeBaseCallback callback;
    private final AntennaRaeListener listener;
    private List<BtsMessage> requests;

    public AntennaRaeBaseScenario(BtsConnection connection, AntennaRaeBaseCallback callback, int unitId,
            AntennaRaeListener listener) {
        super(connection);
        this.callback = callback;
        this.unitId = unitId;
        this.listener = listener;
    }

    /** The requests sent one after another; by default one read request. */
    protected List<BtsMessage> createRequests(int id) {
        return Collections.<BtsMessage>singletonList(new AntennaRaeRequest(id, unitId, null));
    }

    /** Called when every request has been acknowledged. */
    protected void acknowledged() {
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        requests = createRequests(scenarioId);
        return requests.get(0);
    }

    /** Sends the further requests while the BTS accepts them, then waits for the antenna sets. */
    @Override
    protected BtsMessage receive(int scenarioId) {
        BtsMessage reply = super.receive(scenarioId);
        for (int i = 1; i < requests.size() && accepted(reply); i++) {
            connection.sendToBTS(requests.get(i));
            reply = super.receive(scenarioId);
        }
        if (!accepted(reply)) {
            return reply;
        }
        acknowledged();
        return super.receive(scenarioId);
    }

    private static boolean accepted(BtsMessage reply) {
        return reply instanceof ResultMessage && ((ResultMessage) reply).isSuccess();
    }

    @Override
    protected void replied(BtsMessage reply) {
        if (reply instanceof AntennaSetMessage) {
            succeeded(reply);
        } else if (reply instanceof ResultMessage) {
            failed(((ResultMessage) reply).getErrorCode());
        } else {
            failed(28);
        }
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        listener.antennaSetsReceived(unitId, ((AntennaSetMessage) reply).getAntennaSetsByIndex());
        callback.onSuccess();
    }

    @Override
    protected void failed(int code) {
        callback.onError(code);
    }
}
