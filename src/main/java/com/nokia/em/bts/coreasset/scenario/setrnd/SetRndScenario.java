package com.nokia.em.bts.coreasset.scenario.setrnd;

import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * Set RND: sends the eNodeB name (and the RND list, if given) and reports the BTS reply.
 * Success: {@code SetRndInstruction.onSuccess()}; failure: {@code onFailure(code)} with the code of a refusing
 * {@code ResultMessage}, 68 for an error reply, 28 for a reply of another type, 87 for no reply,
 * 85 while a snapshot is active (nothing sent). {@link #cancel()} interrupts the wait (then nothing is reported).
 */
public class SetRndScenario implements Scenario {

    private final BtsConnection connection;
    private final SetRndInstruction instruction;
    private final String enodebName;
    private final List<Integer> rndList;
    private final BtsMessage.TargetType target;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean cancelled;

    public SetRndScenario(BtsConnection connection, SetRndInstruction instruction, String enodebName,
            BtsMessage.TargetType target) {
        this(connection, instruction, target, enodebName, null);
    }

    public SetRndScenario(BtsConnection connection, SetRndInstruction instruction, BtsMessage.TargetType target,
            String enodebName, List<Integer> rndList) {
        this.connection = connection;
        this.instruction = instruction;
        this.target = target;
        this.enodebName = enodebName;
        this.rndList = rndList;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException();
        }
        started = true;
        cancelled = false;
        new WorkerThread() {
            @Override
            protected Object execute() {
                perform();
                return null;
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                started = false;
            }
        }.start();
    }

    private void perform() {
        if (CoreAssetFactory.isSnapshotActive()) {
            instruction.onFailure(85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new SetRndRequest(scenarioId, enodebName, rndList, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) reply;
            if (result.isSuccess()) {
                instruction.onSuccess();
            } else {
                logger.error(result.getErrorText());
                instruction.onFailure(result.getErrorCode());
            }
        } else if (reply instanceof ErrorMessage) {
            instruction.onFailure(68);
        } else if (reply == null) {
            if (!cancelled) {
                instruction.onFailure(87);
            }
        } else {
            logger.error(reply.getClass());
            instruction.onFailure(28);
        }
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }
}
