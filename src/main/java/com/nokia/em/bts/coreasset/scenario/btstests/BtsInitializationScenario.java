/*
 * Drives a BTS through initialization and then reset over a BtsConnection, and reports each step
 * to a progress listener and a shared StatusTracker. Initialization has three steps: request a
 * test level, request a scenario id, then send a set-parameters request that applies the test
 * level. Reset has two steps: poll the reset status, then send a reset request. Each step creates
 * a fresh connection scenario in scenarioId, sends one request and waits for one reply;
 * runScenario deletes that scenario afterwards. start runs runScenario on a RunnerThread, and
 * cancel sets the aborted flag, which is checked between steps and while polling. When a snapshot
 * is active, progress is restored from an XML file instead, and as a SnapshotSavable the class
 * writes a report built from the tracker.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioIdRequest;
import com.nokia.em.bts.coreasset.message.SetParametersRequest;
import com.nokia.em.bts.coreasset.message.ScenarioXmlEntry;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ScenarioIdResponse;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConfig.ScenarioState;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioConfig.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioParameter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Integration scenario for initializing connection to BTS and resetting BTS.
 */
public class BtsInitializationScenario extends AbstractScenarioTest implements Scenario, SnapshotSavable {
    /**
     * Tracker from StatusTracker.getInstance(); the states and test level set here are what
     * buildReport later reads back.
     */
    private StatusTracker status;
    private TestLevel testLevel;
    private static final String SECONDARY_TEXT;
    private static final String PRIMARY_TEXT;
    /**
     * Passed only to callback.startTask in writeSnapshot; the BTS receive timeouts are separate
     * literal values.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Stays -1 until requestScenarioId stores the id from the BTS response; the reset phase passes
     * it to runTechLogTest on abort or failure.
     */
    private long btsScenarioId;
    /**
     * Sent in the ScenarioIdRequest; defaults to TargetType.BTS unless a constructor or setBtsType
     * replaces it.
     */
    private TargetType btsType;
    /** Decoded texts used by this scenario. */
    private static final String[] TEXTS;

    static {
        // The two single texts are decoded before the table, in textual order of the static
        // initializer.
        PRIMARY_TEXT = decodeText("");
        SECONDARY_TEXT = decodeText("");

        // Seventy slots; the highest index read in this class is 69 (in loadConfig), so a smaller
        // array would throw ArrayIndexOutOfBoundsException at that access.
        String[] texts = new String[70];

        for (int index = 0; index < texts.length; index++) {
            texts[index] = decodeText("");
        }

        TEXTS = texts;
    }

    /**
     * Decodes a stored text by XOR-ing each character with a repeating key.
     *
     * @param encoded - encoded text
     * @return decoded and interned text
     */
    private static String decodeText(final String encoded) {
        // toCharArray returns a fresh array, so the XOR below never alters the argument string.
        char[] chars = encoded.toCharArray();
        int index = 0;

        while (index < chars.length) {
            int key;

            // The key depends only on position modulo 5, so the key sequence repeats every five
            // characters; for example index 7 gives 7 % 5 = 2 and uses the third key.
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 90;
                    break;
            }

            // XOR with the same key is its own inverse, so running the same sequence over the
            // output restores the input; the cast keeps the result in 16 bits.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        // Interning makes equal decoded texts share one canonical String instance.
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * @param btsConnection - connection to BTS
     * @param progressListener - scenario progress listener
     * @param testLevel - test level
     * @param inv - test invocation identifier
     */
    public BtsInitializationScenario(final BtsConnection btsConnection, final ScenarioConfig progressListener,
            final TestLevel testLevel, final String inv) {
        super(btsConnection, progressListener, inv);
        // -1 is the "no id yet" marker that getScenarioId reports until a response arrives.
        this.btsScenarioId = -1;
        this.status = StatusTracker.getInstance();
        this.btsType = TargetType.BTS;

        this.testLevel = testLevel;
    }

    /**
     * Constructor.
     *
     * @param btsConnection - connection to BTS
     * @param progressListener - scenario progress listener
     * @param testLevel - test level
     * @param inv - test invocation identifier
     * @param type - bts type
     */
    public BtsInitializationScenario(final BtsConnection btsConnection, final ScenarioConfig progressListener,
            final TestLevel testLevel, final String inv, final TargetType type) {
        super(btsConnection, progressListener, inv);
        this.btsScenarioId = -1;
        this.status = StatusTracker.getInstance();
        this.btsType = TargetType.BTS;

        this.testLevel = testLevel;
        // Overrides the BTS default assigned three lines above, so the caller's type is the one
        // sent in ScenarioIdRequest.
        this.btsType = type;
    }

    /**
     * Returns the scenario ID reported by the BTS, or -1 if none has been received.
     */
    public long getScenarioId() {
        return this.btsScenarioId;
    }

    /**
     * Returns a Boolean as Object so RunnerThread.execute can hand it back directly. Each step
     * either succeeds, fails (state ..._FAILED) or is skipped on abort (state ..._STOPPED), and
     * the first non-success ends the run. After step 1, abort and failure paths in initialization
     * call runTest; in the reset phase they call runTechLogTest with the BTS scenario id.
     */
    final Object runScenario() {
        boolean ret = true;

        // Under an active snapshot no BTS traffic happens; saved progress is loaded and the run
        // counts as successful.
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(TEXTS[32]);
            loadConfig();
            return true;
        }

        // Next: BTS Initialization scenario
        // BTS Init step 1: Test level
        // possible errors: test level request/response, wrong AC
        progressListener.initializingStarted();
        status.setState(ScenarioState.INITIALIZING_STARTED);

        // An abort before the first request returns without contacting the BTS at all.
        if (isAborted()) {
            status.setState(ScenarioState.INITIALIZING_STOPPED);
            return false;
        }

        ret = requestTestLevel(testLevel.getTestLevelString());
        // Runs whether or not the step succeeded, releasing the connection scenario that
        // requestTestLevel created; every later step follows the same create-inside, delete-here
        // pattern.
        connection.deleteScenario(scenarioId);

        if (!ret) {
            status.setState(ScenarioState.INITIALIZING_FAILED);
            return ret;
        }

        // BTS Init step 2: Wait for Scenario ID
        // possible errors: ID request/response, wrong AC
        if (isAborted()) {
            status.setState(ScenarioState.INITIALIZING_STOPPED);
            runTest();
            return false;
        }

        // Must follow step 1, because the id request is only meaningful once the test level has
        // been accepted.
        ret = requestScenarioId();
        connection.deleteScenario(scenarioId);

        if (!ret) {
            status.setState(ScenarioState.INITIALIZING_FAILED);
            runTest();
            return ret;
        }

        // BTS Init step 3: SET request with test level
        // possible errors: test level set request/response, wrong AC
        if (isAborted()) {
            status.setState(ScenarioState.INITIALIZING_STOPPED);
            runTest();
            return false;
        }

        ret = applyTestLevel(testLevel);
        connection.deleteScenario(scenarioId);

        if (!ret) {
            status.setState(ScenarioState.INITIALIZING_FAILED);
            runTest();
            return ret;
        }

        // Reached only when all three initialization steps returned true and no abort was seen
        // between them.
        progressListener.initializingCompleted();

        status.setState(ScenarioState.INITIALIZING_COMPLETED);

        // 2nd scenario: BTS Reset.
        // BTS Reset Step 1: Wait for Reset Status Response
        // Possible errors: Request/Response.
        progressListener.resettingStarted();
        status.setState(ScenarioState.RESETTING_STARTED);

        if (isAborted()) {
            status.setState(ScenarioState.RESETTING_STOPPED);
            // btsScenarioId was set by requestScenarioId in step 2, so it is a real id here rather
            // than -1.
            runTechLogTest(btsScenarioId, false);
            return false;
        }

        // Returns true even when the polling loop was left because of an abort; the isAborted
        // check below then stops before the reset request is sent.
        ret = waitForResetComplete();
        connection.deleteScenario(scenarioId);

        if (!ret) {
            status.setState(ScenarioState.RESETTING_FAILED);
            runTechLogTest(btsScenarioId, false);
            return ret;
        }

        // BTS Reset:step 2 - Send Reset Request
        // possible errors: RESET request, wrong AC
        if (isAborted()) {
            status.setState(ScenarioState.RESETTING_STOPPED);
            runTechLogTest(btsScenarioId, false);
            return false;
        }

        ret = sendResetRequest();
        connection.deleteScenario(scenarioId);

        if (!ret) {
            status.setState(ScenarioState.RESETTING_FAILED);
            runTechLogTest(btsScenarioId, false);
            return ret;
        }

        // Always true at this point, since each false result returned earlier.
        return ret;
    }

    /**
     * load config.
     */
    private void loadConfig() {
        // Restores scenarios, XML config and progress from a file whose path is the configuration
        // URL's file part joined with MASTER_KEY separators and fixed texts. If the URL is null,
        // or the parse yields no node, nothing is restored and the method just returns.
        String triggerGroup;
        String stateText;
        ScenarioState state;
        int retries;

        URL configurationFolder = CoreAssetFactory.getConfigurationUrl();

        if (configurationFolder == null) {
            logger.error(TEXTS[64]);
        } else {
            String scenarioTree = configurationFolder.getFile() + CoreAssetFactory.MASTER_KEY + TEXTS[60]
                    + CoreAssetFactory.MASTER_KEY + TEXTS[66] + TEXTS[63];
            Node scenarioNode = XmlTools.parseFile(scenarioTree);

            if (scenarioNode != null) {
                // Every matching element is restored in document order; one that fails to build or
                // restore is logged and skipped, and the rest still run.
                NodeList list = scenarioNode.getOwnerDocument().getElementsByTagName(TEXTS[69]);

                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);

                    try {
                        ScenarioXmlEntry ent = new ScenarioXmlEntry(0, node);
                        progressListener.restoreScenario(ent.getGroup(), ent.getContent());
                    } catch (Exception ex) {
                        logger.warn(TEXTS[59]);
                    }
                }

                list = scenarioNode.getOwnerDocument().getElementsByTagName(TEXTS[68]);

                // Only the first matching element is used; any further ones are ignored.
                if (list.getLength() > 0) {
                    Node node = list.item(0);

                    try {
                        XmlConfigEntry ent = new XmlConfigEntry(0, node);
                        progressListener.restoreXmlConfig(ent.getValue());
                    } catch (Exception ex) {
                        logger.warn(TEXTS[61]);
                    }
                }

                // Fallbacks used when an element is absent: this text, state NOT_STARTED and zero
                // retries, all still passed to restoreProgress.
                triggerGroup = "";
                list = scenarioNode.getOwnerDocument().getElementsByTagName(TEXTS[65]);

                if (list.getLength() > 0) {
                    Node node = list.item(0);
                    triggerGroup = node.getTextContent();
                }

                state = ScenarioState.NOT_STARTED;
                list = scenarioNode.getOwnerDocument().getElementsByTagName(TEXTS[67]);

                if (list.getLength() > 0) {
                    Node node = list.item(0);
                    stateText = node.getTextContent();

                    // Compares with each constant's toString ignoring case, with no break, so text
                    // matching no constant leaves NOT_STARTED.
                    for (ScenarioState scenarioState : ScenarioState.values()) {
                        if (scenarioState.toString().equalsIgnoreCase(stateText)) {
                            state = scenarioState;
                        }
                    }
                }

                retries = 0;
                list = scenarioNode.getOwnerDocument().getElementsByTagName(TEXTS[62]);

                if (list.getLength() > 0) {
                    Node node = list.item(0);
                    // Parses decimal text; non-numeric or whitespace-padded content throws
                    // NumberFormatException, which is not caught here and leaves loadConfig and
                    // runScenario.
                    retries = new Integer(node.getTextContent()).intValue();
                }

                progressListener.restoreProgress(triggerGroup, state, retries);
            }
        }
    }

    /**
     * send test level request to BTS.
     *
     * @param testLevelStr - test level string
     * @return true if successful, false if unsuccessful
     */
    private boolean requestTestLevel(final String testLevelStr) {
        // Stores the new id in scenarioId, which both keys the reply and tells runScenario what to
        // delete.
        scenarioId = connection.createScenario();
        TestLevelRequest testLevelReq = new TestLevelRequest(scenarioId, testLevelStr);

        // send request
        connection.sendToBTS(testLevelReq);
        // Waits up to 60000 ms; a missing reply is not an ErrorMessage or TestLevelResponse, so it
        // falls into the 28 branch below because instanceof is false for null.
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        if (msg instanceof ErrorMessage) {
            logger.debug(TEXTS[28]);
            progressListener.initializingFailed(68);
            return false;
        } else if (!(msg instanceof TestLevelResponse)) {
            logger.error(TEXTS[29]);
            progressListener.initializingFailed(28);
            return false;
        }

        // The test level is recorded and the snapshot observer registered before the result code
        // is checked, so they stay set even when the result below fails.
        status.setTestLevel(testLevelStr);
        CoreAssetFactory.addSnapshotObserver(this);

        TestLevelResponse res = (TestLevelResponse) msg;

        // Only result 36 counts as success; any other code reports failure 37.
        if (res.getResult() != 36) {
            logger.error(TEXTS[26]);
            progressListener.initializingFailed(37);
            return false;
        }

        logger.debug(TEXTS[27]);
        return true;
    }

    /**
     * request scenario id.
     *
     * @return true if successful, false if unsuccessful
     */
    private boolean requestScenarioId() {
        scenarioId = connection.createScenario();
        // Carries the inherited identifier and the current btsType, so setBtsType must be called
        // before this step to change the type sent.
        ScenarioIdRequest scenarioIdReq = new ScenarioIdRequest(scenarioId, identifier, btsType);

        // send request
        connection.sendToBTS(scenarioIdReq);
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        if (msg instanceof ErrorMessage) {
            logger.debug(TEXTS[2]);
            progressListener.initializingFailed(68);
            return false;
        } else if (!(msg instanceof ScenarioIdResponse)) {
            logger.error(TEXTS[1]);
            progressListener.initializingFailed(28);
            return false;
        }

        ScenarioIdResponse idRes = (ScenarioIdResponse) msg;

        Map<Long, Object> paramMap = idRes.getParameters();

        // A response without the techLogScenarioId key is treated like an unexpected reply, with
        // code 28.
        if (!paramMap.containsKey(techLogScenarioId)) {
            logger.error(TEXTS[3]);
            progressListener.initializingFailed(28);
            return false;
        }

        // The value is cast to Long and unboxed, so a null under the key throws
        // NullPointerException and a non-Long value throws ClassCastException.
        this.btsScenarioId = (Long) idRes.getParameters().get(techLogScenarioId);

        logger.debug(TEXTS[0] + btsScenarioId + "");
        return true;
    }

    /**
     * send apply test level request to BTS.
     *
     * @param level - test level
     * @return true if successful, false if unsuccessful
     */
    private boolean applyTestLevel(final TestLevel level) {
        scenarioId = connection.createScenario();

        int index = 0;
        TestLevel[] testLevels = TestLevel.values();

        // Finds the first constant whose getTestLevel equals the argument's; for example a level
        // equal to the third constant gives index 2. If nothing matches, index stays 0 and the
        // first constant's parameter value is sent.
        for (int i = 0; i < testLevels.length; i++) {
            if (level.getTestLevel() == testLevels[i].getTestLevel()) {
                index = i;
                break;
            }
        }

        // A single parameter with id 427 carrying the matched level's parameter value.
        ScenarioParameter param = new ScenarioParameter(427L, testLevels[index].getParamValue(), identifier);
        List<ScenarioParameter> paramList = new ArrayList<ScenarioParameter>();
        paramList.add(param);
        SetParametersRequest setParamsReq = new SetParametersRequest(scenarioId, identifier, TEXTS[34],
                paramList);
        // send request
        connection.sendToBTS(setParamsReq);
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        if (msg instanceof ErrorMessage) {
            logger.debug(TEXTS[36]);
            progressListener.initializingFailed(68);
            return false;
        } else if (!(msg instanceof ResultCodeMessage)) {
            logger.error(TEXTS[35]);
            progressListener.initializingFailed(28);
            return false;
        }

        ResultCodeMessage res = (ResultCodeMessage) msg;

        // Same success rule as the test level response: only 36 passes, and anything else reports
        // 37.
        if (res.getResult() != 36) {
            logger.error(TEXTS[33]);
            progressListener.initializingFailed(37);
            return false;
        }

        logger.debug(TEXTS[37]);
        return true;
    }

    /**
     * wait for reset to complete.
     *
     * @return true if successful, false if unsuccessful
     */
    private boolean waitForResetComplete() {
        scenarioId = connection.createScenario();

        // Send the reset status request.
        ResetStatusRequest resetRequest = new ResetStatusRequest(scenarioId);
        connection.sendToBTS(resetRequest);

        // Get first response
        BtsMessage statusResponse = connection.receiveFromBTS(scenarioId, 480000);
        boolean shouldWait;

        if (statusResponse instanceof ErrorMessage) {
            logger.error(TEXTS[55]);
            progressListener.resettingFailed(68);
            return false;
        }

        if (!(statusResponse instanceof ResetStatusResponse)) {
            logger.error(TEXTS[56]);
            progressListener.resettingFailed(28);
            return false;
        }

        shouldWait = true;

        // Wait until BTS reports reset is complete
        int status = ((ResetStatusResponse) statusResponse).getStatus();
        boolean statusNullRetried = false;

        // Status 52 keeps the loop reading further replies, and any other status ends it with
        // success. An ErrorMessage gives 68 and no reply gives 28. Any other message type is
        // logged, followed by a 5000 ms pause and another read. An interrupt keeps status at 52,
        // so polling goes on; an abort ends the loop.
        do {
            // While BTS reports the status as null, keep reading new status responses
            if (status == 52) {
                try {
                    statusNullRetried = true;
                    statusResponse = connection.receiveFromBTS(scenarioId, 480000);

                    if (statusResponse instanceof ResetStatusResponse) {
                        status = ((ResetStatusResponse) statusResponse).getStatus();
                    } else if (statusResponse instanceof ErrorMessage) {
                        logger.debug(TEXTS[57]);
                        progressListener.resettingFailed(68);
                        return false;
                    } else {
                        logger.error(TEXTS[54]);
                        if (statusResponse == null) {
                            progressListener.resettingFailed(28);
                            return false;
                        }
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException ex) {
                    status = 52;
                }
            } else {
                shouldWait = false;
            }
        } while (shouldWait && !isAborted());

        logger.debug(TEXTS[58]);
        return true;
    }

    /**
     * send reset request to BTS.
     *
     * @return true if successful, false if unsuccessful
     */
    private boolean sendResetRequest() {
        scenarioId = connection.createScenario();

        ResetRequest resetReq = new ResetRequest(scenarioId, Boolean.valueOf(true));
        connection.sendToBTS(resetReq);
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

        // Only a non-null reply that is not a ResultMessage fails here: ErrorMessage maps to 68
        // and anything else to 28. A null reply passes both checks and returns true.
        if ((!(msg instanceof ResultMessage)) && (msg != null)) {
            if (!(msg instanceof ErrorMessage)) {
                logger.error(TEXTS[39]);
                progressListener.resettingFailed(28);
                return false;
            }

            logger.error(TEXTS[40]);
            progressListener.resettingFailed(68);
            return false;
        }
        // An unsuccessful ResultMessage forwards its own error code to the listener instead of a
        // fixed code.
        if ((msg != null) && (!((ResultMessage) msg).isSuccessful())) {
            ResultMessage res = (ResultMessage) msg;
            progressListener.resettingFailed(res.getErrorCode());
            return false;
        }
        logger.debug(TEXTS[38]);
        return true;
    }

    /**
     * build report.
     *
     * @return report
     */
    private String buildReport() {
        // Joins fixed text fragments around the tracker's values: its status text, then for each
        // scenario entry the name, group and state. The XML config name and text follow only if
        // set, then the current state and the counter.
        StringBuilder ret = new StringBuilder(TEXTS[13]);

        String statusText = status.getStatusText();

        ret.append(TEXTS[17]);
        ret.append(statusText).append(TEXTS[23]);

        for (ScenarioXmlEntry entry : status.getScenarios()) {
            ret.append(TEXTS[14]);
            ret.append(TEXTS[5]);
            ret.append(entry.getName()).append(TEXTS[12]);
            ret.append(TEXTS[16]);
            ret.append(entry.getGroup()).append(TEXTS[22]);
            ret.append(TEXTS[19]);
            ret.append(entry.getState()).append(TEXTS[21]);
            ret.append(TEXTS[7]);
        }

        XmlConfigEntry id = status.getXmlConfig();

        if (id != null) {
            ret.append(TEXTS[10]);
            ret.append(TEXTS[6]).append(id.getName()).append(TEXTS[25]);
            ret.append(TEXTS[9]).append(id.getText()).append(TEXTS[8]);
            ret.append(TEXTS[4]);
        }

        ScenarioState state = status.getState();
        ret.append(TEXTS[15]).append(state.toString()).append(TEXTS[24]);
        int counter = status.getCounter();
        ret.append(TEXTS[11]).append(counter).append(TEXTS[20]);
        ret.append(TEXTS[18]);
        return ret.toString();
    }

    /**
     * start async.
     */
    @Override
    public void start() {
        // The finished flag acts as a one-shot guard: it is set before the thread starts, so a
        // second call throws IllegalStateException.
        if (isFinished()) {
            throw new IllegalStateException(TEXTS[30]);
        }

        setFinished(true);
        // start returns at once; runScenario runs on the worker thread.
        new BtsInitializationScenario.RunnerThread(this).start();
    }

    /**
     * stop scenario.
     *
     * @return true - always
     */
    @Override
    public boolean cancel() {
        // Only sets the flag; a step blocked in receiveFromBTS runs until its reply or timeout
        // before the flag is seen.
        setAborted(true);
        return true;
    }

    /**
     * get saving tasks.
     *
     * @param options - snapshot options
     *
     * @return list of snapshot saving tasks
     */
    public Collection getSavingTasks(final SnapshotOptions options) {
        // A single task entry is offered to the snapshot service.
        List<Object> tasks = new ArrayList<Object>();

        tasks.add(TEXTS[31]);
        return tasks;
    }

    /**
     * save snapshot.
     *
     * @param url - target URL
     * @param options - snapshot options
     * @param callback - snapshot callback
     */
    public void save(final String url, final SnapshotOptions options, final SnapshotCallback callback) {
        // prepareSnapshot runs on the caller's thread; the file is written later on a
        // WorkerThread, so save returns before writing finishes.
        progressListener.prepareSnapshot();

        new WorkerThread() {
            public Object execute() {
                BtsInitializationScenario.this.writeSnapshot(url, callback);
                return null;
            }
        }.start();
    }

    /**
     * write snapshot.
     *
     * @param url - target URL
     * @param callback - snapshot callback
     */
    private void writeSnapshot(final String url, final SnapshotCallback callback) {
        try {
            // Opens the task with the TIMEOUT_MS field as its time limit; every path then ends in
            // taskFinished below.
            callback.startTask(TEXTS[49], 7, TIMEOUT_MS, isLocalisationRequired());

            File btsInitFolder = new File(url + CoreAssetFactory.MASTER_KEY + TEXTS[46]);

            try {
                // mkdir returns false if the folder exists or cannot be created; that only logs a
                // warning and writing still goes ahead.
                if (!btsInitFolder.mkdir()) {
                    logger.warn(TEXTS[51]);
                }
            } catch (Exception ex) {
                throw ex;
            }

            File btsInitFile = new File(url + CoreAssetFactory.MASTER_KEY + TEXTS[48] + CoreAssetFactory.MASTER_KEY
                    + TEXTS[47] + TEXTS[41]);

            OutputStreamWriter writer = null;

            try {
                // false means an existing report file is overwritten, not appended to.
                writer = new OutputStreamWriter(new FileOutputStream(btsInitFile, false));
                String resultXML = buildReport();
                writer.write(resultXML);
            } catch (Exception ex) {
                // A failure while building or writing the report is reported with 4 and logged,
                // without leaving the method.
                callback.updateTask(TEXTS[50], 4, isLocalisationRequired());
                logger.error(TEXTS[53], ex);
            } finally {
                if (writer != null) {
                    // close runs even after a write failure, and then the task is updated with 8;
                    // an exception from close goes to the outer catch.
                    writer.close();
                    callback.updateTask(TEXTS[44], 8, isLocalisationRequired());
                }
            }
        } catch (Exception ex) {
            callback.updateTask(TEXTS[45], 4, isLocalisationRequired());
            logger.error(TEXTS[42], ex);
        }
        // Called on every path, including failures, so the snapshot service always sees this task
        // end.
        callback.taskFinished(this);
    }

    /**
     * cancel.
     *
     * @param callback - snapshot callback
     */
    public void cancel(final SnapshotCallback callback) {
        // Only notifies the callback; a writer thread already started by save keeps running.
        callback.taskCancelled(this);
    }

    /**
     * get saving priority.
     *
     * @return saving priority
     */
    public int getSavingPriority() {
        // Fixed priority, handed to the snapshot service.
        return 2;
    }

    /**
     * stop process.
     *
     * @param processId - process identifier
     */
    public void stopProcess(final int processId) {}

    /**
     * is localization required.
     *
     * @return true - always
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * get bts type.
     *
     * @return bts type
     */
    public TargetType getBtsType() {
        return this.btsType;
    }

    /**
     * set bts type.
     *
     * @param type - bts type
     */
    public void setBtsType(final TargetType type) {
        // Takes effect only for a later requestScenarioId call, because the type is read when that
        // request is built.
        this.btsType = type;
    }

    /** Runs the scenario in the background. */
    static class RunnerThread extends WorkerThread {
        private final BtsInitializationScenario scenario;

        RunnerThread(final BtsInitializationScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            // The Boolean from runScenario becomes this worker's result.
            return scenario.runScenario();
        }
    }
}
