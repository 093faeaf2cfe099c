package com.nokia.em.bts.coreasset.scenario.setrnd;

import java.util.List;

import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.SingleRequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Set RND: sends the eNodeB name (and the RND list, if given) and reports the BTS reply.
 * Success: {@code SetRndInstruction.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class SetRndScenario extends SingleRequestScenario {

    private final SetRndInstruction instruction;
    private final String enodebName;
    private final List<Integer> rndList;
    private final BtsMessage.TargetType target;

    public SetRndScenario(BtsConnection connection, SetRndInstruction instruction, String enodebName,
            BtsMessage.TargetType target) {
        this(connection, instruction, target, enodebName, null);
    }

    public SetRndScenario(BtsConnection connection, SetRndInstruction instruction, BtsMessage.TargetType target,
            String enodebName, List<Integer> rndList) {
        super(connection);
        this.instruction = instruction;
        this.target = target;
        this.enodebName = enodebName;
        this.rndList = rndList;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new SetRndRequest(scenarioId, enodebName, rndList, target);
    }

    @Override
    protected void succeeded(BtsMessage reply) {
        instruction.onSuccess();
    }

    @Override
    protected void failed(int code) {
        instruction.onFailure(code);
    }
}
