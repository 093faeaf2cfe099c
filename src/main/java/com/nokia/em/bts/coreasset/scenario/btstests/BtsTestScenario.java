package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.FileRequestMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileReceiver;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Scenario that runs a test on the BTS: it sends the scenario description, dispatches the messages received
 * from the BTS and passes the progress, state and result file to the BTS controller.
 */
public class BtsTestScenario implements Scenario {
    BtsConnection connection;
    BtsController btsController;
    ScenarioManager registry;
    int scenarioId;
    boolean running = false;
    String description;
    private String fileName;
    private int priority;
    int timeoutMs;
    String name;
    Logger logger;
    Object lock;
    ActionListener timeoutListener = null;
    private boolean result = false;
    
    boolean finished = false;
    
    private static final int STATUS_LIMIT = 100;
    
    private ActionListener waitListener;
    
    BtsMessage.TargetType deviceType = BtsMessage.TargetType.BTS;

    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        for (int index = 0; index < encoded.length; index++) {
            encoded[index] = decodeString(encoded[index]);
        }
        strings = encoded;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(String inEncoded) {
        char[] chars = inEncoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    // constructors listed in no particular order
    /**
     * Creates a scenario whose description holds an id, a current value, five value lists and a control flag.
     * @param inBtsConnection connection object which handles communication with BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inScenarioId scenario id.
     * @param inIntroCurrent current value written into the description.
     * @param inDlList list of values written into the description.
     * @param inUlList list of values written into the description.
     * @param inDlIntList list of values written into the description.
     * @param inUlIntList list of values written into the description.
     * @param inFlagList list of flags written into the description.
     * @param inHoControl control flag written into the description.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, int inScenarioId, 
            float inIntroCurrent, Vector inDlList, Vector inUlList, Vector inDlIntList, Vector inUlIntList, 
            Vector inFlagList, boolean inHoControl, String inXmlFile, int inPriority, int inTimeout) {
        logger = Logger.getLogger(this.getClass());
        initialize(inBtsConnection, inBtsController, inXmlFile, inPriority, inTimeout, strings[37]);
        StringBuffer tmpBuffer = new StringBuffer();
        tmpBuffer.append(
                new StringBuilder(strings[39]).append(inScenarioId).append(strings[47]).toString());
        tmpBuffer.append(
                new StringBuilder(strings[48]).append(inIntroCurrent)
                    .append(strings[38]).toString());
        tmpBuffer.append(formatList(inDlList, strings[41], strings[46]));
        tmpBuffer.append(formatList(inUlList, strings[49], strings[42]));
        tmpBuffer.append(formatList(inDlIntList, strings[44], strings[51]));
        tmpBuffer.append(formatList(inUlIntList, strings[43], strings[45]));
        tmpBuffer.append(formatList(inFlagList, strings[36], strings[35]));
        tmpBuffer.append(new StringBuilder(strings[50]).append(inHoControl).append(strings[40]).toString());
        description = tmpBuffer.toString();
    }

    /**
     * This is almost same constructor like before but with extra parameter which specifies the type of the
     * target device.
     * @param inBtsConnection connection that will be used for communication with target BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inScenarioId scenario id.
     * @param inIntroCurrent current value written into the description.
     * @param inDlList list of values written into the description.
     * @param inUlList list of values written into the description.
     * @param inDlIntList list of values written into the description.
     * @param inUlIntList list of values written into the description.
     * @param inFlagList list of flags written into the description.
     * @param inHoControl control flag written into the description.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     * @param inDeviceType type of the target device.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, int inScenarioId,
            float inIntroCurrent, Vector inDlList, Vector inUlList, Vector inDlIntList, Vector inUlIntList,
            Vector inFlagList, boolean inHoControl, String inXmlFile, int inPriority, int inTimeout,
                BtsMessage.TargetType inDeviceType) {
        this(inBtsConnection, inBtsController, inScenarioId, inIntroCurrent, inDlList, inUlList, inDlIntList, 
                inUlIntList, inFlagList, inHoControl, inXmlFile, inPriority, inTimeout);
        deviceType = inDeviceType;
    }

    /**
     * Creates a scenario whose description holds an id, a current value, a value list and a control flag.
     * @param inBtsConnection connection that will be used for communication with target BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inScenarioId scenario id.
     * @param inIntroCurrent current value written into the description.
     * @param inValueList list of values written into the description.
     * @param inHoControl control flag written into the description.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     * @param inName name of the scenario.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, int inScenarioId, 
            float inIntroCurrent, Vector inValueList, boolean inHoControl, String inXmlFile, int inPriority, 
            int inTimeout, String inName) {
        logger = Logger.getLogger(this.getClass());
        initialize(inBtsConnection, inBtsController, inXmlFile, inPriority, inTimeout, inName);
        StringBuffer tmpBuffer = new StringBuffer();
        tmpBuffer.append(
                new StringBuilder(strings[11]).append(inScenarioId)
                    .append(strings[7]).toString());
        tmpBuffer.append(
                new StringBuilder(strings[9]).append(inIntroCurrent)
                    .append(strings[12]).toString());
        tmpBuffer.append(formatList(inValueList, strings[13], strings[10]));
        tmpBuffer.append(new StringBuilder(strings[14]).append(inHoControl)
                .append(strings[8]).toString());
        description = tmpBuffer.toString();
    }

    /**
     * This is almost same constructor like before but with extra parameter which specifies the type of the
     * target device.
     * @param inBtsConnection connection that will be used for communication with target BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inScenarioId scenario id.
     * @param inIntroCurrent current value written into the description.
     * @param inValueList list of values written into the description.
     * @param inHoControl control flag written into the description.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     * @param inName name of the scenario.
     * @param inDeviceType type of the target device.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, int inScenarioId, 
            float inIntroCurrent, Vector inValueList, boolean inHoControl, String inXmlFile, int inPriority, 
            int inTimeout, String inName, BtsMessage.TargetType inDeviceType) {
        this(inBtsConnection, inBtsController, inScenarioId, inIntroCurrent, inValueList, inHoControl, inXmlFile,
                inPriority, inTimeout, inName);
        deviceType = inDeviceType;
    }

    /**
     * Creates a scenario whose description holds an id, a value list and a control flag.
     * @param inBtsConnection connection that will be used for communication with target BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inScenarioId scenario id.
     * @param inValueList list of values written into the description.
     * @param inHoControl control flag written into the description.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     * @param inName name of the scenario.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, int inScenarioId, 
            Vector inValueList, boolean inHoControl, String inXmlFile, int inPriority, int inTimeout, String inName) {
        logger = Logger.getLogger(this.getClass());
        initialize(inBtsConnection, inBtsController, inXmlFile, inPriority, inTimeout, inName);
        StringBuffer tmpBuffer = new StringBuffer();
        tmpBuffer.append(new StringBuilder(strings[27]).append(inScenarioId).append(strings[23]).toString());
        tmpBuffer.append(formatList(inValueList, strings[26], strings[25]));
        tmpBuffer.append(
                new StringBuilder(strings[22]).append(inHoControl).append(strings[24]).toString());
        description = tmpBuffer.toString();
    }

    /**
     * This is almost same constructor like before but with extra parameter which specifies the type of the
     * target device.
     * @param inBtsConnection connection that will be used for communication with target BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inScenarioId scenario id.
     * @param inValueList list of values written into the description.
     * @param inHoControl control flag written into the description.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     * @param inName name of the scenario.
     * @param inDeviceType type of the target device.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, int inScenarioId, 
            Vector inValueList, boolean inHoControl, String inXmlFile, int inPriority, int inTimeout, String inName,
            BtsMessage.TargetType inDeviceType) {
        this(inBtsConnection, inBtsController, inScenarioId, inValueList, inHoControl, inXmlFile, inPriority,
                inTimeout, inName);
        deviceType = inDeviceType;
    }

    /**
     * Creates a scenario whose description holds an id, a value list and the timeout.
     * @param inBtsConnection connection that will be used for communication with target BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inValueList list of values written into the description.
     * @param inScenarioId scenario id.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     * @param inName name of the scenario.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, Vector inValueList, 
            int inScenarioId, String inXmlFile, int inPriority, int inTimeout, String inName) {
        logger = Logger.getLogger(this.getClass());
        initialize(inBtsConnection, inBtsController, inXmlFile, inPriority, inTimeout, inName);
        StringBuffer tmpBuffer = new StringBuffer();
        tmpBuffer.append(new StringBuilder(strings[28]).append(inScenarioId).append(strings[29]).toString());
        tmpBuffer.append(formatList(inValueList, strings[31], strings[30]));
        tmpBuffer.append(new StringBuilder(strings[32]).append(inTimeout)
                .append(strings[33]).toString());
        description = tmpBuffer.toString();
    }

    /**
     * This is almost same constructor like before but with extra parameter which specifies the type of the
     * target device.
     * @param inBtsConnection connection that will be used for communication with target BTS.
     * @param inBtsController BTS controller that should be also used to control current scenario.
     * @param inValueList list of values written into the description.
     * @param inScenarioId scenario id.
     * @param inXmlFile file name sent with the file request and used as the default file path.
     * @param inPriority priority sent with the file request.
     * @param inTimeout specifies timeout period for this scenario operations.
     * @param inName name of the scenario.
     * @param inDeviceType type of the target device.
     */
    public BtsTestScenario(BtsConnection inBtsConnection, BtsController inBtsController, Vector inValueList,
            int inScenarioId, String inXmlFile, int inPriority, int inTimeout, String inName, 
            BtsMessage.TargetType inDeviceType) {
        this(inBtsConnection, inBtsController, inValueList, inScenarioId, inXmlFile, inPriority, inTimeout, inName);
        deviceType = inDeviceType;
    }

    // private methods
    private void initialize(BtsConnection inBtsConnection, BtsController inBtsController, String inXmlFile, 
            int inPriority, int inTimeout, String inName) {
        connection = inBtsConnection;
        btsController = inBtsController;
        fileName = inXmlFile;
        priority = inPriority;
        timeoutMs = inTimeout;
        registry = ScenarioManager.getInstance();
        name = inName;
        lock = new Object();
        // create some time objects
        waitListener = new WaitTimerTask(this); 
        timeoutListener = new TimeoutListener(this); // watchdog for timeout
    }

    private String formatList(Vector inScenarioValues, String inSpecialChar, String inParentheses) {
        boolean logEnabled = ScenarioManager.logEnabled;
        StringBuffer tmpBuffer = new StringBuffer();
        // append header line
        if (!inScenarioValues.isEmpty()) {
            if (((String) inScenarioValues.firstElement()).equalsIgnoreCase(strings[5])) {
                tmpBuffer.append(new StringBuilder("")
                    .append(inSpecialChar)
                    .append(strings[4])
                    .append(inSpecialChar)
                    .append("").toString());
                if (!logEnabled) {
                    return tmpBuffer.toString();
                }
            }
            tmpBuffer.append(new StringBuilder("")
                .append(inSpecialChar)
                .append("").toString());
            Enumeration tmpEnum = inScenarioValues.elements();
            while (tmpEnum.hasMoreElements()) {
                tmpBuffer.append(new StringBuilder("")
                        .append(inParentheses)
                        .append("")
                        .append(tmpEnum.nextElement())
                        .append(strings[3])
                        .append(inParentheses)
                        .append("").toString());
            }
            tmpBuffer.append(new StringBuilder(strings[6]).append(inSpecialChar)
                .append("").toString());
        }
        return tmpBuffer.toString();
    }

    @Override
    public void start() {
        if (this.running) {
            throw new IllegalStateException(strings[17]);
        }
        this.running = true;
        // spawn thread to start scenario
        StartScenarioTask tmpTask = new StartScenarioTask(this);
        tmpTask.start();
    }
    
    private void dispatchMessage(BtsMessage inMessage) {
        boolean logEnabled = ScenarioManager.logEnabled;
        if (inMessage == null) {
            logger.error(strings[2]);
            this.running = false;
            this.finishScenario();
            return;
        }
        if (inMessage instanceof ProgressMessage) {
            this.handleStatus(inMessage);
            if (!logEnabled) return;
        }
        if (inMessage instanceof XmlConfigEntry) {
            this.handleStop(inMessage);
            if (!logEnabled) return;
        }
        if (inMessage instanceof AssetStateMessage) {
            this.handleMode(inMessage);
            if (!logEnabled) return;
        }
        if (inMessage instanceof FileTransferMessage) {
            this.handleTransfer(inMessage);
            if (!logEnabled) return;
        }
        logger.error(new StringBuilder(strings[0]).
            append(inMessage.getClass()).
            append(strings[1]).toString());
        this.btsController.reportStatus(28);
    }
    
    private void handleStatus(BtsMessage inMessage) {
        ProgressMessage tmpMsg = (ProgressMessage) inMessage;
        if (tmpMsg.getValue() < STATUS_LIMIT) {
            this.btsController.reportProgress(tmpMsg.getValue());
        } else 
            if (tmpMsg.getValue() == STATUS_LIMIT) {
            this.btsController.reportProgress(tmpMsg.getValue());
            // also cancel timeout timer
            TimerService.getInstance().cancel(this.timeoutListener);
        }
    }
    
    private void handleStop(BtsMessage inMessage) {
        // stop timeout timer
        TimerService.getInstance().cancel(this.timeoutListener);
        // release scenario ID
        this.registry.release(this.scenarioId);
        XmlConfigEntry tmpMsg = (XmlConfigEntry) inMessage;
        int tmpStatus = tmpMsg.getValue();
        this.btsController.setMode(tmpStatus);
        if (!this.running) {
            this.finishScenario();
            return;
        } else {
            FileRequestMessage tmpReq = new FileRequestMessage(this.scenarioId, this.fileName, this.priority,
                    this.deviceType);
            this.connection.sendToBTS(tmpReq);
            return;
        }
    }
    
    private void handleTransfer(BtsMessage inMessage) {
        boolean logEnabled = ScenarioManager.logEnabled;
        if (!this.running) {
            throw new IllegalStateException(strings[52]);
        }
        FileTransferMessage tmpMsg = (FileTransferMessage) inMessage;
        this.connection.deleteScenario(this.scenarioId);
        if (tmpMsg.getKind() == 34) {
            File tmpFile = null;
            try {
                FileEntry tmpFileEntry = tmpMsg.getFileTransfer();
                if (tmpFileEntry == null || tmpFileEntry.getName().equals(strings[55])
                        || tmpFileEntry.getPath().equals(strings[56])) {
                    // no usable file entry in the message, receive the default one instead
                    tmpFileEntry = ScenarioFactoryImpl.getDefaultConfig();
                    tmpFileEntry.setPath(this.fileName);
                    FileReceiver tmpReceiver = this.connection.getFileTransferFactory().createReceiver();
                    tmpReceiver.setEntry(tmpFileEntry);
                    tmpFile = tmpReceiver.getFile();
                } else {
                    FileReceiver tmpReceiver = this.connection.getFileTransferFactory().createReceiver();        
                    tmpReceiver.setEntry(tmpFileEntry);
                    tmpFile = tmpReceiver.getFile();
                    this.connection.sendToBTS(
                        new com.nokia.em.bts.rp.master.message.FileReceivedMessage
                        (this.scenarioId, new String[]{ tmpFileEntry.getName() }));
                }
            } 
            catch (Exception ex) {
                // failure while receiving the file
                logger.error(strings[54], ex);
            }
            if (tmpFile != null) {
                // hand the file to the controller to take care of this file instance
                this.btsController.deliverFile(tmpFile);
                if (!logEnabled) {
                    this.running = false;
                    this.finishScenario();
                    return;
                }
            }
            // problem while receiving file, report failure
            logger.error(strings[53]);
            this.btsController.reportStatus(7);
            this.finishScenario();
            return;
        }
        switch (tmpMsg.getKind()) {
            case 41:
                this.btsController.reportStatus(5);
                if (!logEnabled) break;
            case 42:
                this.btsController.reportStatus(8);
                if (!logEnabled) break;
            default:
                this.btsController.reportStatus(-1);
        }
        this.running = false;
        this.finishScenario();
    }
    
    private void handleMode(BtsMessage inMessage) {
        boolean logEnabled = ScenarioManager.logEnabled;
        AssetStateMessage tmpStateMsg = (AssetStateMessage) inMessage;
        int tmpState = tmpStateMsg.getState();
        if (tmpState == 34) {
            this.btsController.setMode(1);
            this.result = true;
            if (!logEnabled) return;
        }
        if (tmpState == 39) {
            this.btsController.setMode(2);
            this.result = false;
            if (!logEnabled) return;
        }
        if (tmpState == 40) {
            this.btsController.setMode(3);
            this.result = false;
            if (!logEnabled) return;
        }
        this.btsController.setMode(-1);
        this.result = false;
    }
    
    final void sendReport() {
        ScenarioCancelMessage tmpMsg = new ScenarioCancelMessage(this.scenarioId, this.deviceType);
        this.connection.sendToBTS(tmpMsg);
    }
    
    final void finishScenario() {
        synchronized (this.lock) {
            this.running = false;
            this.finished = true;
            lock.notify();
        }
        logger.debug(strings[34]);
        this.connection.interruptScenario(this.scenarioId);
    }

    // public methods
    /**
     * Stops this scenario asynchronously.
     * @return always <code>true</code>.
     */
    @Override
    public boolean cancel() {
        running = false;
        if (connection != null) {
            ConfigFlags tmpConf = new ConfigFlags(scenarioId, name, deviceType);
            connection.sendToBTS(tmpConf);
        }
        return true;
    }

    /** 
     * Stops this scenario synchronously and returns test result. 
     * @param inTimeout timeout period in milliseconds. 
     */
    public boolean waitForResult(long inTimeout) {
        running = false;
        if (connection != null) {
            ConfigFlags tmpConf = new ConfigFlags(scenarioId, name, deviceType);
            connection.sendToBTS(tmpConf);
            synchronized (lock) {
                try {
                    if (!finished) {
                        logger.debug(strings[16]);
                        // if timeout occurs, wait listener will perform notify
                        TimerService.getInstance().schedule(waitListener, inTimeout, 1);
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    logger.error(e);
                }
            }
            logger.debug(strings[15]);
            connection.interruptScenario(scenarioId);
        }
        return result;
    }

    public BtsMessage.TargetType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(BtsMessage.TargetType inDeviceType) {
        deviceType = inDeviceType;
    }

    /**
     * This thread handles starting a scenario. 
     * @see com.nokia.em.bts.rp.master.tool.WorkerThread
     */
    static class StartScenarioTask extends WorkerThread {

        private static final String SNAPSHOT_MESSAGE = decodeTaskString("");

        final BtsTestScenario scenario;

        StartScenarioTask(BtsTestScenario inScenario) {
            super();
            scenario = inScenario;
        }

        // XOR-decodes an obfuscated string constant
        private static String decodeTaskString(String inEncoded) {
            char[] chars = inEncoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 11;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        protected Object execute() {
            boolean logEnabled = ScenarioManager.logEnabled;
            if (CoreAssetFactory.isSnapshotActive()) {
                scenario.logger.debug(SNAPSHOT_MESSAGE);
                scenario.btsController.reportStatus(85);
                return Boolean.valueOf(true);
            }
            // create scenario id
            scenario.scenarioId = scenario.connection.createScenario();
            ScenarioStartMessage tmpMsg = new ScenarioStartMessage(scenario.scenarioId, scenario.name,
                    scenario.description, scenario.deviceType);
            scenario.connection.sendToBTS(tmpMsg);
            // wait for reply
            BtsMessage receivedMsg = scenario.connection.receiveFromBTS(scenario.scenarioId);
            if (receivedMsg instanceof ScenarioReplyMessage) {
                ScenarioReplyMessage btsReply = (ScenarioReplyMessage) receivedMsg;
                if (btsReply.getReplyCode() != 34) {
                    // reply different than OK ends with having no scenario, so just report result to caller
                    switch (btsReply.getReplyCode()) {
                    case 27:
                        scenario.btsController.reportStatus(4);
                        if (!logEnabled) return Boolean.valueOf(false);
                    case 42:
                        break;
                    default:
                        scenario.btsController.reportStatus(-1);
                        return Boolean.valueOf(false);
                    }
                    scenario.btsController.reportStatus(6);
                    if (logEnabled) {
                        scenario.btsController.reportStatus(-1);
                    }
                    return Boolean.valueOf(false);
                }
                scenario.registry.register(new BtsTestConfig(scenario.name, scenario.scenarioId, true));
                scenario.btsController.start();
                if (scenario.running) {
                    // start timeout timer 
                    TimerService.getInstance().schedule(scenario.timeoutListener, scenario.timeoutMs);
                    // receive and dispatch messages until the scenario finishes
                    while (!scenario.finished) {
                        receivedMsg = scenario.connection.receiveFromBTS(scenario.scenarioId);
                        scenario.dispatchMessage(receivedMsg);
                    }
                }
                return Boolean.valueOf(false);
            }
            if (receivedMsg instanceof AssetStateMessage) {
                scenario.dispatchMessage(receivedMsg);
                // and then follow with normal receiving loop to collect scenario result
                while (!scenario.finished) {
                    BtsMessage nextMsg = scenario.connection.receiveFromBTS(scenario.scenarioId);
                    scenario.dispatchMessage(nextMsg);
                }
            } else {
                scenario.btsController.reportStatus(receivedMsg instanceof ErrorMessage ? 68 : 28);
            }
            return Boolean.valueOf(false);
        }

        @Override
        protected void cleanup() {
            super.cleanup();
            scenario.finishScenario();
        }
    }
}
