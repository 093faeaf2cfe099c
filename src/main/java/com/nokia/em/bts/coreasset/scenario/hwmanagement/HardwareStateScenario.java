/*
 * Sends one StateMessage built from a Flags configuration over a BtsConnection and reports the
 * reply to a ScenarioStepHandler as success, or as failure with a code. start refuses while
 * started is set and hands the scenario to a HardwareStateScenarioTask. execute creates a scenario
 * id, sends the message, waits up to 60000 ms, maps the reply, then clears started and deletes the
 * id. Once execute reaches its end, the same instance can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

public class HardwareStateScenario implements Scenario {
    
    private Logger logger;
    private BtsConnection connection;
    /**
     * Assigned in each execute call; it tags the message, selects the reply and is deleted at the
     * end.
     */
    private int scenarioId;
    /**
     * Set by start and cleared near the end of execute, but not on the snapshot shortcut, which
     * returns before that point.
     */
    boolean started;   
    private ScenarioStepHandler handler;
    /**
     * Passed unchanged into each StateMessage.
     */
    private Flags config;
    private TargetType messageType = TargetType.BTS;
    
    public HardwareStateScenario(BtsConnection connection, 
            ScenarioStepHandler handler, Flags config) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = handler;
        this.config = config;
    }
    
    public HardwareStateScenario(BtsConnection connection, 
            ScenarioStepHandler handler, Flags config, TargetType messageType) {
        // Chains to the three-argument constructor, then replaces the default BTS target type.
        this(connection, handler, config);
        this.messageType = messageType;
    }
    
    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(strings[0]); 
        }
        started = true;
        
        // run this scenario on a separate thread
        (new HardwareStateScenarioTask(this)).start();
        
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#cancel()
     */
    @Override
    public boolean cancel() {
        // Returns true without affecting a running exchange or the handler.
        return true;
    }

    protected Object execute() {          
        // While a snapshot is active the method returns before anything is sent and no handler
        // method runs; started stays true, so a later start on this instance throws.
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(strings[1]); 
            return true;
        }
        scenarioId = connection.createScenario();
        StateMessage message = new StateMessage(
                scenarioId, config, messageType);
        connection.sendToBTS(message);
        
        // Waits up to 60000 ms for the reply with this id; the id stays registered while the
        // handler runs and is deleted only afterwards.
        BtsMessage response = connection.receiveFromBTS(
                scenarioId, 60000L);
        
        // Failures go to onFailure with the reply's own code, 68 for an ErrorMessage, or 28 for
        // any other non-null message; a null reply is only logged.
        if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (!result.isSuccess()) {
                handler.onFailure(result.getResultCode());
            } else {
                handler.onSuccess();
            }
        } else if (response instanceof ErrorMessage) {
            handler.onFailure(68);
        } else if (response != null) {
            logger.error(strings[3]); 
            handler.onFailure(28);
        } else {
            logger.error(strings[2]); 
        }

        // Cleared before the id is deleted, which makes the instance startable again once the
        // exchange is over.
        started = false;
        connection.deleteScenario(scenarioId);
        return true;
    }


    public TargetType getMessageType() {
        return messageType;
    }

    public void setMessageType(TargetType messageType) {
        this.messageType = messageType;
    }
    
    /**
     * Index 0 is the start exception text; 1 to 3 are log texts used by execute.
     */
    private static final String[] strings;

    static {
        // encoded message texts, decoded once when the class is loaded
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // Same per-character XOR as the command scenario, with masks 46, 105, 73, 116 and 104
            // by position modulo 5; for example, position 8 gives 8 % 5 = 3 and mask 116.
            while (position < chars.length) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            }
            strings[index] = new String(chars).intern();
        }
    }
}
