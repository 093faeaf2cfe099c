/*
 * Runs one BTS test scenario from start to finish on a BtsConnection. A constructor picks the
 * scenario name and builds a text description, and init stores the shared collaborators. start()
 * then runs runScenario on a worker thread: it creates a scenario id, sends the start message,
 * waits for the reply and registers the scenario with ScenarioManager and ListenerRegistry. It
 * then loops over incoming BTS messages, passing results to the ScenarioCallback2 recorder.
 * cancel() and terminate() go through stopScenario, which sends the stop request at once or defers
 * it until results arrive, using the awaitingReply and pendingNotify flags shared with that loop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.DeferredStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioDoneMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetParamsMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Acts both as a Scenario that can be started, cancelled and terminated, and as a ScenarioControl
 * used by the timer listeners created here, which receive this instance.
 */
public class BtsScenarioTask implements
	com.nokia.em.bts.coreasset.scenario.Scenario,
	ScenarioControl 
{
    /**
     * These public map keys are resolved through decode when the class initializes, like every
     * other text constant here.
     */
    public static final String KEY_CONTROLLER = decode("");
    public static final String KEY_CALLBACK = decode("");
    public static final String KEY_BTS_ID = decode("");
    public static final String KEY_TEST_NAME = decode("");
    public static final String KEY_TEST_VALUE = decode("");
    public static final String KEY_DURATION = decode("");
    public static final String KEY_OPTIONAL_VALUE = decode("");
    public static final String KEY_LOWER_LIMIT = decode("");
    public static final String KEY_UPPER_LIMIT = decode("");

    /**
     * Carries every message in both directions and owns scenario id creation and deletion.
     */
    com.nokia.em.bts.rp.master.connection.BtsConnection connection;
    /**
     * Receives the scenario and BTS status codes produced by reportStartFailure, reportResult and
     * runScenario.
     */
    BtsController reporter;
    /**
     * Receives the decoded measurement and report values from handleResult and handleReport.
     */
    private ScenarioCallback2 recorder;
    private final String description;
    /**
     * Assigned by connection.createScenario() in runScenario; until then it is zero, which is the
     * value the stopScenario error logs show if it runs first.
     */
    int scenarioId;
    /**
     * Set by start() before the worker thread launches, so a second start() call throws instead of
     * running the scenario twice.
     */
    boolean started = false;
    /**
     * Comes from the constructors' durationSeconds; a positive value schedules the repeating
     * DurationListener after the BTS accepts the scenario.
     */
    private int repeatSeconds = 0;
    /**
     * Created in init for every constructor path and cancelled by cancel() and on each exit from
     * the message loop.
     */
    ActionListener scheduledTask = null;
    /**
     * Stays null unless startTimeoutTimer ran, which is why the worker cleanup checks it before
     * cancelling.
     */
    private ActionListener timeoutTask = null;
    int btsId;
    /**
     * Only the count and timeout constructor passes a real value; every other constructor passes
     * -1, and runScenario starts the timeout only when this is above zero.
     */
    private int timeoutSeconds = -1;
    final String scenarioName;
    /**
     * Holds ScenarioEntry records keyed by BTS id and scenario name, which stopScenario uses to
     * find the running id.
     */
    private ScenarioManager scenarioManager;
    private ListenerRegistry listenerRegistry;
    private final static int MILLIS_PER_SECOND = 1000;
    private Logger logger;
    /**
     * Decoded once at class initialization like the other text constants.
     */
    private static final String DEFAULT_TEXT = decode("");
    private static final String EMPTY = "";
    boolean awaitingReply = false; // Set once a stop request has been sent to the BTS
    /**
     * Set by stopScenario when the stop request has to wait for a result or report message;
     * handleResult and handleReport then send it and clear this flag.
     */
    private boolean pendingNotify = false;
    /**
     * When false, stopScenario sends the stop request immediately and runScenario does not
     * schedule the repeating duration task.
     */
    private boolean retryEnabled = true;
    private BtsMessage.TargetType targetType =
            BtsMessage.TargetType.BTS;
    // Timer to track the wait for the stop reply.
    private Timer responseTimer;
    /**
     * Chooses which stop message sendStop builds: DeferredStatusMessage when true, ConfigFlags
     * when false.
     */
    private boolean deferred = false;

    // Texts are stored XOR-encoded and decoded at class initialization.
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five fixed keys, chosen by the character's position modulo
     * 5. Positions 0 and 5 therefore share a key, as do positions 2 and 7. Applying the same
     * function twice restores the input.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The index % 5 cycle makes the key pattern repeat every five characters, whatever the
            // input length.
            switch (index % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes each decoded text share one instance, so == comparisons would also
        // match, although this class compares with equals.
        return new String(chars).intern();
    }

	/**
	 * Describes a numbered test. Passing -1 as timeout means no timeout timer is started, and
	 * durationSeconds becomes the repeat interval.
	 */
	public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int testNumber, int btsId, String testName, int durationSeconds)
    {
        init(connection, reporter, recorder, btsId, durationSeconds, -1);
        // Each constructor family takes its scenario name from a fixed entry of strings;
        // stopScenario, handleResult and handleReport compare this name against other entries to
        // choose their behaviour.
        scenarioName = strings[91];
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[94] + testNumber + strings[97]);
        buffer.append(strings[93] + btsId + strings[95]);
        buffer.append(strings[92] + testName + strings[96]);
        description = buffer.toString();
	}

    /**
     * Same as the count and timeout constructor, but replaces the default BTS target type after
     * delegation.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, int count, int timeoutSeconds, long dataLength, int durationSeconds,
            BtsMessage.TargetType targetType)
    {
        this(connection, reporter, recorder, btsId, count, timeoutSeconds, dataLength, durationSeconds);
        this.targetType = targetType;
    }

    /**
     * This is the only constructor that passes timeoutSeconds through to init, so it alone can arm
     * the one-shot timeout.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, int count, int timeoutSeconds, long dataLength, int durationSeconds)
    {
        init(connection, reporter, recorder, btsId, durationSeconds, timeoutSeconds);
        scenarioName = strings[85];
        StringBuffer buffer = new StringBuffer();
        // The description is label, value and closing text for each parameter in turn; runScenario
        // sends it inside the ScenarioStartMessage.
        buffer.append(strings[90] + btsId + strings[83]);
        buffer.append(strings[82] + count + strings[86]);
        buffer.append(strings[84] + timeoutSeconds + strings[89]);
        buffer.append(strings[88] + dataLength + strings[87]);
        description = buffer.toString();
    }

    /**
     * Delegates with -1 as the optional value, so the description leaves that field out.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, String testName, int testValue, int durationSeconds)
    {
        this(connection, reporter, recorder, btsId, testName, testValue, durationSeconds, -1);
    }

    /**
     * Uses the -1 optional value like the previous constructor, then overrides targetType, because
     * this() must be the first statement.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, String testName, int testValue, int durationSeconds,
            BtsMessage.TargetType targetType)
    {
        this(connection, reporter, recorder, btsId, testName, testValue, durationSeconds, -1);
        this.targetType = targetType;
    }

    /**
     * Builds the description from the BTS id, test name, test value and duration, and appends the
     * optional value only when one is given.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, String testName, int testValue, int durationSeconds,
            int optionalValue)
    {
        init(connection, reporter, recorder, btsId, durationSeconds, -1);
        scenarioName = strings[76];
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[72] + btsId + strings[77]);
        buffer.append(strings[79] + testName + strings[71]);
        buffer.append(strings[81] + testValue + strings[73]);
        buffer.append(strings[75] + durationSeconds + strings[74]);
        // -1 means the optional value was not given
        if (optionalValue != -1) {
            buffer.append(strings[80] + optionalValue + strings[78]);
        }
        description = buffer.toString();
        scenarioManager = ScenarioManager.getInstance();
    }

    /**
     * Reads every parameter from the map by the keys held in strings. A missing Integer entry
     * throws NullPointerException on unboxing, and a value of the wrong type throws
     * ClassCastException, so the map must hold all nine entries.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, Map<String, Object> map)
    {
        BtsController reporter = (BtsController) map.get(strings[106]);
        ScenarioCallback2 recorder = (ScenarioCallback2) map.get(strings[121]);
        int btsId = (Integer) map.get(strings[110]);
        String testName = (String) map.get(strings[122]);
        int testValue = (Integer) map.get(strings[105]);
        int durationSeconds = (Integer) map.get(strings[100]);
        int optionalValue = (Integer) map.get(strings[117]);
        int lowerLimit = (Integer) map.get(strings[123]);
        int upperLimit = (Integer) map.get(strings[113]);
        // init runs only after all map values are extracted, so a bad map fails before any field
        // is set.
        init(connection, reporter, recorder, btsId, durationSeconds, -1);
        scenarioName = strings[114];
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[102] + btsId + strings[101]);
        buffer.append(strings[104] + testName + strings[109]);
        buffer.append(strings[103] + testValue + strings[116]);
        buffer.append(strings[120] + durationSeconds + strings[112]);
        buffer.append(strings[115] + lowerLimit + strings[111]);
        buffer.append(strings[107] + upperLimit + strings[108]);
        // The -1 rule for the optional value matches the four-argument-value constructor above.
        if (optionalValue != -1) {
            buffer.append(strings[119] + optionalValue + strings[118]);
        }
        description = buffer.toString();
        scenarioManager = ScenarioManager.getInstance();
    }

    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, String testName, int testValue, int durationSeconds,
            int optionalValue, BtsMessage.TargetType targetType)
    {
        this(connection, reporter, recorder, btsId, testName, testValue, durationSeconds, optionalValue);
        this.targetType = targetType;
    }

    /**
     * A null testName throws NullPointerException at the equals check below.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, String testName, int testValue, int durationSeconds, int channel,
            boolean looped, int timeslot, int power, int pattern, int count, String mode)
    {
        init(connection, reporter, recorder, btsId, durationSeconds, -1);
        scenarioName = strings[16];
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[14] + btsId + strings[15]);
        buffer.append(strings[13] + testName + strings[30]);
        buffer.append(strings[28] + testValue + strings[25]);
        buffer.append(strings[19] + durationSeconds + strings[11]);
        // The channel, loop, timeslot, power, pattern and count details are added only for the one
        // test name held in strings[31]; for other names these arguments are accepted but not
        // described.
        if (testName.equals(strings[31])) {
            buffer.append(strings[18] + channel + strings[29]);
            buffer.append(strings[20] + looped + strings[23]);
            buffer.append(strings[34] + timeslot + strings[12]);
            buffer.append(strings[32] + power + strings[17]);
            buffer.append(strings[21] + pattern + strings[24]);
            buffer.append(strings[27] + count + strings[10]);
        }
        // The comparison runs on the constant, so a null mode does not throw; it differs from
        // strings[26] and is appended as the text "null".
        if (!strings[26].equals(mode)) {
            buffer.append(strings[22] + mode + strings[33]);
        }
        description = buffer.toString();
        scenarioManager = ScenarioManager.getInstance();
    }

    /**
     * Chooses between two description shapes. When testName equals EMPTY, the channel, timeslot,
     * pattern, count and interval fields are listed; otherwise only the threshold is.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, String testName, int testValue, int power, int durationSeconds,
            int channel, int timeslot, int pattern, int count, int interval, int threshold)
    {
        init(connection, reporter, recorder, btsId, durationSeconds, -1);
        scenarioName = strings[41];
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[48] + btsId + strings[42]);
        buffer.append(strings[39] + testName + strings[55]);
        buffer.append(strings[61] + testValue + strings[56]);
        buffer.append(strings[52] + power + strings[53]);
        buffer.append(strings[46] + durationSeconds + strings[45]);
        if (testName.equals(EMPTY)) {
            buffer.append(strings[50] + channel + strings[60]);
            buffer.append(strings[54] + timeslot + strings[47]);
            buffer.append(strings[49] + pattern + strings[59]);
            buffer.append(strings[44] + count + strings[58]);
            buffer.append(strings[57] + interval + strings[51]);
        } else {
            buffer.append(strings[40] + threshold + strings[43]);
        }
        description = buffer.toString();
        scenarioManager = ScenarioManager.getInstance();
    }

    /**
     * Delegates to the fourteen-argument constructor, then replaces the default target type.
     */
    public BtsScenarioTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, String testName, int testValue, int durationSeconds, int channel,
            boolean looped, int timeslot, int power, int pattern, int count, String mode,
            BtsMessage.TargetType targetType)
    {
        this(connection, reporter, recorder, btsId, testName, testValue, durationSeconds, channel, looped, timeslot,
                power, pattern, count, mode);
        this.targetType = targetType;
    }

    /**
     * Shared setup for every constructor. The durationSeconds argument is stored as repeatSeconds,
     * and the DurationListener is created here, before any timer can reference it.
     */
    private void init(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsController reporter,
            ScenarioCallback2 recorder, int btsId, int repeatSeconds, int timeoutSeconds)
    {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.recorder = recorder;
        this.repeatSeconds = repeatSeconds;
        this.btsId = btsId;
        this.timeoutSeconds = timeoutSeconds;
        scenarioManager = ScenarioManager.getInstance();
        listenerRegistry = ListenerRegistry.getInstance();
        scheduledTask = new DurationListener(this);
    }

    /**
     * Can succeed only once per instance. The scenario runs asynchronously, so this returns before
     * the BTS has replied.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(strings[35]);
        }
        started = true;
        // cleanup runs in the worker thread after execute. It frees the scenario id on the
        // connection and cancels a pending timeout, whether runScenario returned true or false.
        new com.nokia.em.bts.rp.master.tool.WorkerThread() {
            @Override
            protected Object execute() {
                return runScenario();
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                if (timeoutTask != null) {
                    TimerService.getInstance().cancel(timeoutTask);
                }
            }
        }.start();
    }

    /**
     * Needs a ScenarioEntry registered for this BTS and scenario name. Without one it only logs,
     * or reports BTS status 1 when the scenario never started. With one it either sends the stop
     * request now or marks it as pending.
     */
    final void stopScenario()
    {
        if (scenarioManager.find(btsId, scenarioName) != null) {
            ScenarioEntry entry = scenarioManager.find(btsId, scenarioName);
            if (entry == null) {
                return;
            }
            int runningId = entry.getScenarioId();
            // With retries disabled, the stop goes out at once and runScenario waits for the
            // AssetStateMessage reply.
            if (!retryEnabled) {
                sendStop(runningId);
                return;
            }
            // Clearing awaitingReply and setting pendingNotify makes the next result or report
            // message trigger sendStop.
            awaitingReply = false;
            pendingNotify = true;
            // Two scenario names are asked to finish with ScenarioDoneMessage; every other name
            // receives ScenarioAbortMessage. Both paths then wait for a result or report before
            // the final stop.
            if (scenarioName.equals(strings[8]) || scenarioName.equals(strings[9])) {
                logger.debug(strings[2]);
                connection.sendToBTS(new ScenarioDoneMessage(runningId));
                return;
            }
            logger.debug(strings[7]);
            connection.sendToBTS(new ScenarioAbortMessage(runningId));
            return;
        }
        // No running scenario is registered for this BTS
        if (started) {
            logger.error(strings[3] + btsId + strings[5] + scenarioId);
            return;
        }
        // Status 34 maps to BTS status 1 in reportResult, so a scenario stopped before it started
        // is reported as if it had finished normally.
        reportResult(34);
        logger.error(strings[6] + btsId + strings[4] + scenarioId);
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * Cancels the repeating task first so it cannot fire while the stop is in progress. Always
     * returns true, whatever stopScenario did.
     */
    @Override
    public boolean cancel() {
        if (scheduledTask != null) {
            TimerService.getInstance().cancel(scheduledTask);
        }
        stopScenario();
        return true;
    }

    // Maps a rejected start status from the BTS to the status reported to the controller.
    private void reportStartFailure(int status) {
        // For example, a start status of 58 is reported as scenario status 10, and 105 as 15. Any
        // status without a case is reported as -1.
        switch (status) {
            case 42:
                reporter.reportScenarioStatus(scenarioName, btsId, 6);
                break;
            case 58:
                reporter.reportScenarioStatus(scenarioName, btsId, 10);
                break;
            case 59:
                reporter.reportScenarioStatus(scenarioName, btsId, 11);
                break;
            case 60:
                reporter.reportScenarioStatus(scenarioName, btsId, 12);
                break;
            case 61:
                reporter.reportScenarioStatus(scenarioName, btsId, 13);
                break;
            case 62:
                reporter.reportScenarioStatus(scenarioName, btsId, 14);
                break;
            case 105:
                reporter.reportScenarioStatus(scenarioName, btsId, 15);
                break;
            case 106:
                reporter.reportScenarioStatus(scenarioName, btsId, 16);
                break;
            case 107:
                reporter.reportScenarioStatus(scenarioName, btsId, 17);
                break;
            case 108:
                reporter.reportScenarioStatus(scenarioName, btsId, 18);
                break;
            default:
                reporter.reportScenarioStatus(scenarioName, btsId, -1);
                break;
        }
    }

    // Maps the final result from the BTS to the status reported to the controller.
    private void reportResult(int result) {
        // Status 34 becomes BTS status 1 and 39 becomes 2. runScenario treats only these two
        // results as final, while 58, 59 and anything else leave the scenario running.
        switch (result) {
            case 34:
                reporter.reportBtsStatus(btsId, 1);
                break;
            case 39:
                reporter.reportBtsStatus(btsId, 2);
                break;
            case 58:
                reporter.reportBtsStatus(btsId, 10);
                break;
            case 59:
                reporter.reportBtsStatus(btsId, 11);
                break;
            default:
                reporter.reportBtsStatus(btsId, -1);
                break;
        }
    }

    /**
     * Schedules a single TimeoutListener run after timeoutSeconds; for example, 30 seconds gives a
     * delay of 30 * 1000 = 30000 ms.
     */
    private void startTimeoutTimer() {
        timeoutTask = new TimeoutListener(this);
        TimerService.getInstance().schedule(timeoutTask, timeoutSeconds * MILLIS_PER_SECOND, 1);
    }

    /**
     * Only two scenario names produce recorder calls here; the message is ignored for any other
     * name, but the pending stop check below still runs.
     */
    private void handleResult(CoreAssetConfigMessage message) {
        if (scenarioName.equals(strings[1])) {
            // A message without data is reported to the recorder as missing instead of passing
            // empty values.
            if (!message.hasData()) {
                recorder.resultMissing(btsId);
            } else {
                recorder.resultReceived(btsId, -1, message.getStatus(), message.getSentCount(),
                        message.getReceivedCount(), message.getMinimum(), message.getMaximum(), message.getAverage(),
                        message.getErrorCount(), message.getLostCount());
            }
        } else if (scenarioName.equals(strings[0])) {
            if (!message.hasData()) {
                recorder.measurementMissing(btsId);
            } else {
                recorder.measurementReceived(btsId, message.getStatus(), message.getTransmitLevel(),
                        message.getReceiveLevel(), message.getMinimum(), message.getMaximum(),
                        message.getUplinkQuality(), message.getDownlinkQuality());
            }
        }
        // Send the deferred stop request once results have arrived
        if (!pendingNotify) {
            return;
        }
        // Sends the pending stop only once: sendStop sets awaitingReply, so later messages do not
        // send it again while a reply is awaited.
        if (!awaitingReply) {
            sendStop(scenarioId);
            pendingNotify = false;
        }
    }

    /**
     * Any exception from reading the message or from the recorder is logged and swallowed, so one
     * bad report cannot end the message loop or block the pending stop below.
     */
    private void handleReport(CoreAssetParamsMessage message) {
        try {
            if (scenarioName.equals(strings[36])) {
                recorder.reportReceived(message.getMeasurementId(), btsId, message.getLevel(),
                        message.getMinLevel(), message.getMaxLevel(), message.getMeanLevel(),
                        message.getDeviation());
            } else if (scenarioName.equals(strings[37])) {
                recorder.extendedReportReceived(message.getMeasurementId(), btsId, message.getMainLevel(),
                        message.getDiversityLevel(), message.getMainMinLevel(), message.getDiversityMinLevel(),
                        message.getMainMaxLevel(), message.getDiversityMaxLevel());
            }
        } catch (Exception e) {
            logger.error(strings[38], e);
        }
        // Same pending stop rule as in handleResult, so whichever message kind arrives first sends
        // the stop.
        if (!pendingNotify) {
            return;
        }
        if (!awaitingReply) {
            sendStop(scenarioId);
            pendingNotify = false;
        }
    }

    /**
     * Sends the final stop for the given scenario id, starts the reply timeout and marks the reply
     * as awaited. Within this class, awaitingReply becomes true only here, after responseTimer is
     * assigned.
     */
    private void sendStop(int runningId) {
        if (isDeferred()) {
            connection.sendToBTS(new DeferredStatusMessage(runningId, scenarioName, btsId));
            logger.debug(strings[99]);
        } else {
            connection.sendToBTS(new ConfigFlags(runningId, scenarioName));
            logger.debug(strings[98]);
        }
        startResponseTimer();
        awaitingReply = true;
    }

    private void startResponseTimer() {
        // A javax.swing.Timer delay is in milliseconds, so 200000 gives 200 seconds for the stop
        // reply. setRepeats(false) makes it fire at most once.
        responseTimer = new Timer(200000, null);
        responseTimer.addActionListener(new ResponseTimeoutListener(this));
        responseTimer.setRepeats(false);
        responseTimer.start();
    }

    /**
     * Returns true for offline mode, a final result or a closed stream, and false when the start
     * fails. The worker cleanup in start() runs after any of these.
     */
    protected Object runScenario() {
        // In offline mode nothing is sent and no scenario id is created; scenario status 85 is
        // reported and the run counts as successful.
        if (CoreAsset.isOffline()) {
            logger.debug(strings[70]);
            reporter.reportScenarioStatus(scenarioName, btsId, 85);
            return true;
        }
        scenarioId = connection.createScenario();
        ScenarioStartMessage startMessage = new ScenarioStartMessage(scenarioId, scenarioName, description, targetType);
        connection.sendToBTS(startMessage);
        // Blocks until the start reply for this scenario id arrives or the wait runs out.
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 200000L);
        if (reply instanceof ScenarioReplyMessage) {
            ScenarioReplyMessage startReply = (ScenarioReplyMessage) reply;
            // 34 means the BTS accepted the scenario
            if (startReply.getStatus() != 34) {
                // A rejected start returns before the scenario is registered or listed, so
                // stopScenario later finds no entry for it.
                reportStartFailure(startReply.getStatus());
                return false;
            }
            // Registration happens before any timer starts, so listeners can be notified by the
            // first result.
            listenerRegistry.register(this, scenarioId);
            ScenarioEntry entry = new ScenarioEntry(scenarioName, scenarioId, true, btsId);
            scenarioManager.add(entry);
            reporter.reportScenarioStatus(scenarioName, btsId, 1);
            if (timeoutSeconds > 0) {
                startTimeoutTimer();
            }
            // With a positive duration and retries enabled, the duration task is scheduled from
            // the current time with a period of repeatSeconds * 1000 ms; a duration of zero or
            // less is only logged.
            if (repeatSeconds > 0) {
                if (retryEnabled) {
                    TimerService.getInstance().scheduleAt(System.currentTimeMillis(), scheduledTask,
                            repeatSeconds * MILLIS_PER_SECOND, false, 0, true);
                }
            } else {
                logger.debug(strings[69] + btsId + strings[65] + repeatSeconds);
            }
            // Ends only on a final AssetStateMessage or a null message. Any other message type,
            // including an AssetStateMessage that arrives when no stop reply is awaited, is
            // ignored and the loop continues.
            while (true) {
                BtsMessage message = connection.receiveFromBTS(scenarioId);
                if (message instanceof AssetStateMessage && awaitingReply) {
                    logger.debug(strings[63]);
                    AssetStateMessage result = (AssetStateMessage) message;
                    if (scheduledTask != null) {
                        TimerService.getInstance().cancel(scheduledTask);
                    }
                    // Cannot be null here, since awaitingReply is true only after sendStop has
                    // assigned the timer.
                    responseTimer.stop();
                    reportResult(result.getResult());
                    listenerRegistry.notifyResult(scenarioId, result.getResult());
                    // Only results 34 and 39 end the scenario and remove its entry.
                    if (result.getResult() == 34 || result.getResult() == 39) {
                        logger.debug(strings[64] + btsId + strings[62] + scenarioId);
                        scenarioManager.remove(scenarioId);
                        return true;
                    }
                    // Scenario is still running on the BTS
                    logger.debug(strings[67] + btsId + strings[66] + scenarioId);
                    // The entry is added again and awaitingReply is cleared, so a later cancel can
                    // stop the scenario again.
                    scenarioManager.add(entry);
                    awaitingReply = false;
                    continue;
                }
                if (message instanceof CoreAssetConfigMessage) {
                    handleResult((CoreAssetConfigMessage) message);
                    continue;
                }
                if (message instanceof CoreAssetParamsMessage) {
                    handleReport((CoreAssetParamsMessage) message);
                    continue;
                }
                // A null message ends the run as a normal finish: timers are cancelled, the entry
                // is removed and BTS status 1 is reported.
                if (message == null) {
                    if (scheduledTask != null) {
                        TimerService.getInstance().cancel(scheduledTask);
                    }
                    scenarioManager.remove(scenarioId);
                    reporter.reportBtsStatus(btsId, 1);
                    return true;
                }
            }
        }
        // A start reply of any type other than ScenarioReplyMessage lands here, including a null
        // reply. An ErrorResponse reports scenario status 68; anything else is logged and reports
        // 28.
        if (reply instanceof ErrorResponse) {
            reporter.reportScenarioStatus(scenarioName, btsId, 68);
        } else {
            logger.error(strings[68]);
            reporter.reportScenarioStatus(scenarioName, btsId, 28);
        }
        return false;
    }

    /**
     * The value runScenario puts into the ScenarioStartMessage; it defaults to the BTS target.
     */
    public BtsMessage.TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(BtsMessage.TargetType targetType) {
        this.targetType = targetType;
    }

    /**
     * Uses the same path as cancel, so a terminated scenario may still wait for its stop reply.
     */
    @Override
    public void terminate() {
        cancel();
    }

    public boolean isDeferred() {
        return deferred;
    }

    /**
     * Changing this after a stop was sent has no effect on that stop, because sendStop reads the
     * flag only when it builds the message.
     */
    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }
}
