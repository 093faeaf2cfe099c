/*
 * Applies a BtsConfigInstruction as a BTS action. An anonymous BtsActionHandler reads the action
 * name and description from the instruction and maps both outcomes onto
 * BtsController.reportScenarioStatus.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Applies a configuration on the BTS: an action named by the instruction, reported through
 * reportScenarioStatus(name, btsId, code) with 1 when applied, else the action's failure code.
 */
public class BtsConfigScenario extends BtsActionScenario {

    public BtsConfigScenario(BtsConnection connection, final BtsController controller,
            final BtsConfigInstruction instruction, TargetType target) {
        super(connection, new BtsActionHandler() {
            @Override
            public String getActionName() {
                return instruction.getName();
            }

            @Override
            public String getDescription() {
                return instruction.getDescription();
            }

            @Override
            public void actionCompleted() {
                // Both outcomes call the same controller method with the instruction's name and
                // BTS id, so the controller tells them apart only by the code.
                controller.reportScenarioStatus(instruction.getName(), instruction.getBtsId(), 1);
            }

            @Override
            public void actionFailed(int code) {
                controller.reportScenarioStatus(instruction.getName(), instruction.getBtsId(), code);
            }
        }, target);
    }

    /**
     * Overrides the inherited receive so that the reply for this scenario id is awaited with the
     * timeout value 200000L instead of the base class's own wait.
     */
    @Override
    protected BtsMessage receive(int scenarioId) {
        return connection.receiveFromBTS(scenarioId, 200000L);
    }
}
