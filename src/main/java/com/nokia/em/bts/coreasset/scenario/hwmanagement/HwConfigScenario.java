package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwConfigRequest;
import com.nokia.em.bts.coreasset.message.HwConfigResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

/**
 * This scenario sends the HW configuration request for an object to the BTS, handles the replies and reports the status
 * changes to the configurator.
 */
public class HwConfigScenario implements Scenario {

    private Logger logger = Logger.getLogger(getClass());
    private BtsConnection connection;
    private int scenarioId;

    private HwConfigListener listener;
    private int cellId;
    private String objectName;
    private com.nokia.em.bts.rp.master.message.BtsMessage.TargetType mode = com.nokia.em.bts.rp.master.message.BtsMessage.TargetType.BTS;
    private HwConfigurator configurator;

    private boolean started;

    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Constructor for scenario object.
     * 
     * @param connection connection to BTS over which the communication runs
     * @param configurator configurator notified about the results
     * @param cellId ID of the cell in which configured object resides
     * @param objectName name of the configured object
     * @param listener listener passed with the configuration request
     * @param type target type passed with the configuration request
     */
    public HwConfigScenario(BtsConnection connection, HwConfigurator configurator, int cellId, String objectName,
            HwConfigListener listener, com.nokia.em.bts.rp.master.message.BtsMessage.TargetType type) {
        this(connection, configurator, cellId, objectName, listener);
        this.mode = type;
    }

    /**
     * Constructor for scenario object.
     * 
     * @param connection connection to BTS over which the communication runs
     * @param configurator configurator notified about the results
     * @param cellId ID of the cell in which configured object resides
     * @param objectName name of the configured object
     * @param listener listener passed with the configuration request
     */
    public HwConfigScenario(BtsConnection connection, HwConfigurator configurator, int cellId, String objectName,
            HwConfigListener listener) {
        this.connection = connection;
        this.configurator = configurator;
        this.cellId = cellId;
        this.objectName = objectName;
        this.listener = listener;
    }

    /**
     * Restores a string stored XOR-masked with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(MESSAGES[4]);
        }
        started = true;
        new ScenarioThread(this).start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean cancel() {
        if (started) {
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    final Object execute() {
        scenarioId = connection.createScenario();

        // send request to BTS
        final HwConfigRequest request = new HwConfigRequest(scenarioId, cellId, objectName, listener, mode);
        connection.sendToBTS(request);

        // handle of the response
        BtsMessage btsReply = connection.receiveFromBTS(scenarioId, 60000 /* = 1 min */);
        if (btsReply instanceof ResultMessage) {
            ResultMessage resultMessage = (ResultMessage) btsReply;
            if (resultMessage.isAccepted() == false) {
                configurator.reportStatus(cellId, objectName, resultMessage.getResultCode());
            } else {
                handleResponse();
            }
        } else if (btsReply instanceof ErrorMessage) {
            configurator.reportStatus(cellId, objectName, HwEventListener.CODE_68);
        } else if (btsReply == null) {
            logger.error(MESSAGES[0]);
        } else {
            logger.error(MESSAGES[1]);
            configurator.reportStatus(cellId, objectName, HwEventListener.CODE_28);
        }

        started = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    private void handleResponse() {
        configurator.requestAccepted(cellId, objectName);

        BtsMessage btsReply = connection.receiveFromBTS(scenarioId);
        if (btsReply instanceof HwConfigResponse) {
            HwConfigResponse configurationRsp = (HwConfigResponse) btsReply;
            int status = configurationRsp.getStatus();
            if (status == HwEventListener.CODE_36) {
                configurator.versionNegotiationRequired(cellId, objectName);
            } else {
                configurator.reportStatus(cellId, objectName, status);
            }
        } else if (btsReply instanceof ErrorMessage) {
            configurator.reportStatus(cellId, objectName, HwEventListener.CODE_68);
        } else if (btsReply == null) {
            logger.error(MESSAGES[2]);
        } else {
            logger.error(MESSAGES[3]);
            configurator.reportStatus(cellId, objectName, HwEventListener.CODE_28);
        }
    }

    /**
     * Runs the scenario outside the caller's thread.
     */
    private static final class ScenarioThread extends WorkerThread {

        private final HwConfigScenario scenario;

        ScenarioThread(HwConfigScenario scenario) {
            this.scenario = scenario;
        }

        public void run() {
            scenario.execute();
        }
    }
}
