/*
 * Builds a SetRndRequest for CallbackScenario from the eNodeB name, an optional RND list and the
 * target. CallbackScenario sends the request and reports the reply to the SetRndInstruction.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import java.util.List;

import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.CallbackScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Set RND: sends the eNodeB name (and the RND list, if given) and reports the BTS reply (see {@link CallbackScenario}).
 */
public class SetRndScenario extends CallbackScenario {

    private final String enodebName;
    private final List<Integer> rndList;
    private final BtsMessage.TargetType target;

    /**
     * The short form passes null as the RND list. The two constructors take target and name in
     * opposite orders, so the arguments must be matched with care.
     */
    public SetRndScenario(BtsConnection connection, SetRndInstruction instruction, String enodebName,
            BtsMessage.TargetType target) {
        this(connection, instruction, target, enodebName, null);
    }

    public SetRndScenario(BtsConnection connection, SetRndInstruction instruction, BtsMessage.TargetType target,
            String enodebName, List<Integer> rndList) {
        super(connection, instruction);
        this.target = target;
        this.enodebName = enodebName;
        this.rndList = rndList;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // rndList is passed as given, so a request built through the short constructor carries
        // null.
        return new SetRndRequest(scenarioId, enodebName, rndList, target);
    }
}
