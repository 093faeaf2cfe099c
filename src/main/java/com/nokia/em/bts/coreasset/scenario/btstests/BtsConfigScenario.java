package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Applies a configuration on the BTS and reports through reportScenarioStatus(name, btsId, code):
 * 1 applied, the BTS code when refused, 68 error reply, 28 no or unexpected reply, 85 snapshot active.
 */
public class BtsConfigScenario implements Scenario {

    private final BtsConnection connection;
    private final BtsController controller;
    private final BtsConfigInstruction instruction;
    private final TargetType target;
    private boolean started;

    public BtsConfigScenario(BtsConnection connection, BtsController controller, BtsConfigInstruction instruction,
            TargetType target) {
        this.connection = connection;
        this.controller = controller;
        this.instruction = instruction;
        this.target = target;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        new WorkerThread() {
            private int scenarioId;

            @Override
            protected Object execute() {
                String name = instruction.getName();
                int btsId = instruction.getBtsId();
                if (CoreAssetFactory.isSnapshotActive()) {
                    controller.reportScenarioStatus(name, btsId, 85);
                    return false;
                }
                scenarioId = connection.createScenario();
                connection.sendToBTS(new ScenarioStartMessage(scenarioId, name, instruction.getDescription(), target));
                BtsMessage reply = connection.receiveFromBTS(scenarioId, 200000L);
                if (reply instanceof ScenarioReplyMessage) {
                    int code = ((ScenarioReplyMessage) reply).getStatus();
                    controller.reportScenarioStatus(name, btsId, code == 34 ? 1 : code);
                    return code == 34;
                }
                controller.reportScenarioStatus(name, btsId, reply instanceof ErrorMessage ? 68 : 28);
                return false;
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                synchronized (BtsConfigScenario.this) {
                    started = false;
                }
            }
        }.start();
    }

    /** The configuration is a single request: nothing to stop. */
    @Override
    public boolean cancel() {
        return false;
    }
}
