/*
 * Builds a command text when the object is constructed, sends it once to the BTS connection as a
 * CommandMessage, and reports the outcome to an HwEventListener. The constructors build one of
 * three command shapes: number and value, value only, or number only. The TargetType overloads
 * also replace the default BTS target. start blocks a second start and hands the scenario to a
 * HardwareCommandScenarioTask. execute does the blocking exchange: it creates a scenario id, sends
 * the message, waits up to 60000 ms, deletes the id, and then maps the reply onto listener
 * methods.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.poseidon.util.xml.XmlUtil;

public class HardwareCommandScenario implements Scenario {
    private Logger logger;
    private BtsConnection connection;
    private HwEventListener callback;
    /**
     * Obtained from the connection in each execute call; it tags the outgoing message, selects the
     * matching reply and is deleted once the reply is received.
     */
    private int scenarioId;
    /**
     * Set by start and never cleared in this class, so any later start call on the same instance
     * throws.
     */
    boolean started;
    /**
     * Defaults to BTS; execute reads it only when building the message, so a setMessageType call
     * made before execute runs still affects what is sent.
     */
    private TargetType messageType = TargetType.BTS;
    /**
     * Filled completely by the constructor and afterwards only read, as a String, by execute.
     */
    StringBuffer commandBuffer;
    
    public HardwareCommandScenario(BtsConnection connection, HwEventListener callback, int number, String value) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        
        // build the command string
        commandBuffer = new StringBuffer();
        commandBuffer.append(strings[13]);
        commandBuffer.append(number);
        commandBuffer.append(strings[16]);
        // A non-null value goes through XmlUtil.escape and sits between two fixed fragments; a
        // null value is replaced by two other fixed fragments, so the number is followed by one of
        // two endings.
        if (value != null) {
            commandBuffer.append(strings[18]);
            commandBuffer.append(XmlUtil.escape(value));
            commandBuffer.append(strings[17]);
        } else {
            commandBuffer.append(strings[14]);
            commandBuffer.append(strings[15]);
        }
    }
    
    public HardwareCommandScenario(BtsConnection connection, HwEventListener callback, int number, String value, TargetType messageType) {
        // Chains to the four-argument constructor, so the command text is identical and only the
        // target type differs.
        this(connection, callback, number, value);
        this.messageType = messageType;
    }

    public HardwareCommandScenario(BtsConnection connection, HwEventListener callback, String value) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        
        // build the command string
        commandBuffer = new StringBuffer();
        // Same value-or-null choice as the numbered form, but with its own fragments and no number
        // in front.
        if (value != null) {
            commandBuffer.append(strings[10]);
            commandBuffer.append(XmlUtil.escape(value));
            commandBuffer.append(strings[8]);
        } else {
            commandBuffer.append(strings[7]);
            commandBuffer.append(strings[9]);
        }
    }
    
    public HardwareCommandScenario(BtsConnection connection, HwEventListener callback, String value, TargetType messageType) {
        this(connection, callback, value);
        this.messageType = messageType;
    }

    public HardwareCommandScenario(BtsConnection connection, HwEventListener callback, int number) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        
        commandBuffer = new StringBuffer();
        // Number-only form; for example, number 3 yields strings[12], then "3", then strings[11].
        commandBuffer.append(strings[12]); 
        commandBuffer.append(number);
        commandBuffer.append(strings[11]);
     }

    public HardwareCommandScenario(BtsConnection connection, HwEventListener callback, int number, TargetType messageType) {
        this(connection, callback, number);
        this.messageType = messageType;
    }
    
    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        // Checked before the task is created, so a repeated start throws IllegalStateException and
        // launches no second exchange.
        if (started) {
            throw new IllegalStateException(strings[0]); 
        }
        started = true;
        (new HardwareCommandScenarioTask(this)).start();
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#cancel()
     */
    @Override
    public boolean cancel() {
        // Returns true without touching the connection, the task or the listener; an exchange
        // already in progress runs to its end.
        return true;
    }

    protected Object execute() {        
        // While a snapshot is active nothing is sent: the listener gets status 85 and execute
        // returns at once, so no scenario id is created or deleted.
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(strings[4]); 
            callback.onStatusChanged(85);
            return true;
        }
        // The id must exist before the message is built, because the same id is used to send, to
        // wait for the reply and to delete.
        scenarioId = connection.createScenario();
        CommandMessage message = new CommandMessage(
                scenarioId, commandBuffer.toString(), messageType);
        connection.sendToBTS(message);
        
        // Blocks the calling thread for up to 60000 ms (one minute) waiting for a reply tagged
        // with scenarioId.
        BtsMessage response = connection.receiveFromBTS(
                scenarioId, 60000L);
        // The id is deleted before the reply is examined, so it is released whatever the reply
        // turns out to be.
        connection.deleteScenario(scenarioId);
        
        // A successful ResultMessage calls onFinished and a failed one forwards its own result
        // code. An ErrorMessage gives status 68 and any other non-null message gives 28. A null
        // reply is only logged, and no listener method runs.
        if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (result.isSuccess()) {
                logger.debug(strings[3]); 
                callback.onFinished();
            } else {
                logger.debug(strings[2]); 
                callback.onStatusChanged(result.getResultCode());
            }
        } else if (response instanceof ErrorMessage) {
            logger.debug(strings[6]); 
            callback.onStatusChanged(68);
        } else if (response == null) {
            logger.error(strings[5]); 
        } else {
            logger.error(strings[1]); 
            callback.onStatusChanged(28);
        }
        
        // Every path returns true, including the snapshot shortcut.
        return true;
    }

    public TargetType getMessageType() {
        return messageType;
    }

    public void setMessageType(TargetType messageType) {
        this.messageType = messageType;
    }

    /**
     * Index 0 is the start exception text, 1 to 6 are log texts in execute, and 7 to 18 are
     * command fragments used by the constructors.
     */
    private static final String[] strings;

    static {
        // encoded message texts, decoded once when the class is loaded
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // Each character is XORed with a mask chosen by its position modulo 5, so the masks
            // repeat every five characters; for example, position 7 gives 7 % 5 = 2 and mask 73,
            // and position 9 gives 4, the default mask 109.
            while (position < chars.length) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            }
            // Interned so equal texts share one String instance.
            strings[index] = new String(chars).intern();
        }
    }
}
