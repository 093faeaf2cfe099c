/*
 * Describes one cabinet test run over a BTS connection. The constructor folds the test parameters
 * into a text description, start hands the scenario to a CabinetTestTask worker thread, and cancel
 * marks the run cancelled and signals the connection. The task reads and writes the
 * package-private fields (connection, callback, scenarioId, started, cancelled, testRegistry)
 * directly. It calls back into reportResult, forwardEntries and parseTests as replies arrive.
 * cancel only acts after start, and start can be called again only once the task's cleanup has
 * cleared started.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.CabinetTestListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioManager;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetTestScenario implements Scenario {

    /**
     * Shared by all instances. Several methods read it on entry to choose between returning early
     * and carrying on, and parseTests flips it while CoreAssetFactory.snapshotMode is set.
     */
    public static boolean switchFlag = false;
    /**
     * Message texts and XML tag names filled by the static initializer. Every index used below
     * refers to a position in this array, so reordering the encoded list changes which text each
     * call site gets.
     */
    private static final String[] strings;


    BtsConnection connection;

    /**
     * Receives the test list, added tests, state changes and the final success or failure code
     * from the task.
     */
    CabinetTestCallback callback;

    String description;

    String cabinetId;

    /**
     * The task schedules a timeout timer only when this is above zero.
     */
    int timeoutSeconds;

    /**
     * Set by start and cleared by the task's cleanup, so a second start on a running scenario
     * throws.
     */
    boolean started = false;

    /**
     * Set by cancel and checked by the task after the test list download and when the start reply
     * is missing.
     */
    boolean cancelled = false;

    /**
     * Assigned by the task from connection.createScenario. Until then it holds the int default 0,
     * which cancel would use if called before the task gets that far.
     */
    int scenarioId;

    /**
     * The task registers a BtsTestConfig here once the test list is parsed and unregisters it when
     * the run ends. cancel checks it to decide whether to interrupt.
     */
    ScenarioManager testRegistry = null;

    /**
     * Turns timeoutSeconds into the timer delay, for example 30 seconds becomes 30000 ms.
     */
    static final int MILLIS_PER_SECOND = 1000;

    private static final String textK;

    private static final String textL;

    private static final String textM;

    private static final String textN;

    private static final String textO;

    private static final String textP;

    private static final String textQ;

    private static final String textR;

    private static final String textS;

    /**
     * Defaults to BTS. It is read only when the task builds the ScenarioStartMessage, so changing
     * it later does not affect a run already started.
     */
    BtsMessage.TargetType destination = BtsMessage.TargetType.BTS;

    static Logger log = Logger.getLogger(CabinetTestScenario.class);

    // The texts are stored XOR-masked and unmasked once when the class is loaded.
    static {
        textO = decode("");
        textL = decode("");
        textS = decode("");
        textR = decode("");
        textM = decode("");
        textQ = decode("");
        textK = decode("");
        textN = decode("");
        textP = decode("");
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so positions
     * 0, 5 and 10 share a key. The result is interned so equal texts share one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 15;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 30;
                break;
            case 3:
                key = 14;
                break;
            default:
                key = 30;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Only connection, callback and timeoutSeconds are kept. The other parameters survive only
     * inside the description text sent with the start message.
     */
    public CabinetTestScenario(BtsConnection connection, CabinetTestCallback callback, int timeoutSeconds,
            boolean expectTestListReport, int repetitions, int rxLimit, int pollIntervalMillisecs, int x, int y, int z,
            int boardMask) {
        boolean switched = switchFlag;
        this.connection = connection;
        this.callback = callback;

        // The cabinet id comes from the strings table, not from a parameter, so every instance
        // uses the same id.
        this.cabinetId = strings[37];
        this.timeoutSeconds = timeoutSeconds;

        StringBuffer descr = new StringBuffer();

        // Each parameter is placed between a leading and trailing label text in a fixed order, and
        // the result is built into one string for ScenarioStartMessage.
        descr.append(strings[40] + timeoutSeconds + strings[44]);
        descr.append(strings[34]);
        descr.append(strings[50] + x + strings[33]);
        descr.append(strings[30] + y + strings[31]);
        descr.append(strings[35] + z + strings[46]);
        descr.append(strings[48] + boardMask + strings[36]);
        descr.append(strings[45]);
        descr.append(strings[41]);
        descr.append(strings[47] + repetitions + strings[32]);
        descr.append(strings[39] + rxLimit + strings[49]);
        descr.append(strings[28] + pollIntervalMillisecs + strings[29]);
        descr.append(strings[42]);
        descr.append(strings[38] + expectTestListReport + strings[43]);

        description = descr.toString();
        // Obtained once here so that cancel and the task both use the same registry.
        testRegistry = ScenarioManager.getInstance();
        if (!switched) {
            return;
        }
        CoreAssetFactory.snapshotMode = !CoreAssetFactory.snapshotMode;
    }

    /**
     * Runs the other constructor first, so the given target replaces the BTS default.
     */
    public CabinetTestScenario(BtsConnection connection, CabinetTestCallback callback, int timeoutSeconds,
            boolean expectTestListReport, int repetitions, int rxLimit, int pollIntervalMillisecs, int x, int y, int z,
            int boardMask, BtsMessage.TargetType target) {
        this(connection, callback, timeoutSeconds, expectTestListReport, repetitions, rxLimit, pollIntervalMillisecs,
                x, y, z, boardMask);
        destination = target;
    }


    /**
     * Starts the cabinet tests on a worker thread.
     *
     * @throws IllegalStateException if the scenario was already started
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(strings[1]);
        }
        started = true;
        log.debug(strings[0]);

        // The worker reads this scenario's fields as it goes. Its cleanup later clears started and
        // cancelled.
        CabinetTestTask task = new CabinetTestTask(this);
        task.start();
    }

    /**
     * Cancels a started scenario.
     *
     * @return always true
     */
    @Override
    public boolean cancel() {
        if (started) {
            cancelled = true;

            // A null result means no registered config matches this cabinet. The task registers
            // one only after the test list is parsed, so before that point the pending receive on
            // scenarioId is interrupted instead.
            if (testRegistry.find(0, cabinetId) == null) {
                connection.interruptScenario(scenarioId);
            }
            // Sent whether or not the interrupt was issued, carrying the scenario id and cabinet
            // id.
            ConfigFlags flags = new ConfigFlags(scenarioId, cabinetId);
            connection.sendToBTS(flags);
            if (!switchFlag) {
                return true;
            }
        }
        // Reached when the scenario was never started, so calling cancel before start only logs,
        // or after the cancel steps while switchFlag is set.
        log.debug(strings[2]);
        return true;
    }

    /**
     * Called by the task when the start reply code is not 34. Codes 42, 60, 62 and 27 are passed
     * to scenarioFailed unchanged, and any other code is reported as -1.
     */
    void reportResult(int code) {
        boolean switched = switchFlag;
        switch (code) {
        case 42:
            callback.scenarioFailed(42);
            if (!switched) {
                return;
            }
        case 60:
            callback.scenarioFailed(60);
            if (!switched) {
                return;
            }
        case 62:
            callback.scenarioFailed(62);
            if (!switched) {
                return;
            }
        case 27:
            callback.scenarioFailed(27);
            if (!switched) {
                return;
            }
        default:
            callback.scenarioFailed(-1);
            return;
        }
    }

    /**
     * Hands each entry of a list message to callback.addTest. If the callback throws, the entry's
     * name, type, description and timeout are logged and the loop moves to the next entry, so one
     * bad entry does not stop the rest.
     */
    void forwardEntries(CabinetTestListMessage list) {
        boolean switched = switchFlag;
        // The cast assumes every item is a CabinetTest. Any other item type throws
        // ClassCastException out to the task.
        Iterator it = list.getItems().iterator();
        while (it.hasNext()) {
            CabinetTest entry = (CabinetTest) it.next();

            if (entry != null) {
                try {
                    callback.addTest(entry);
                    continue;
                } catch (Exception e) {
                    log.error(strings[6] + entry.getName() + strings[7] + entry.getType() + strings[5]
                            + entry.getDescription() + strings[4] + entry.getTimeout());
                    if (!switched) {
                        continue;
                    }
                }
            }
            // Null entries are skipped with only this debug line.
            log.debug(strings[3]);
        }
    }


    public BtsMessage.TargetType getDestination() {
        return destination;
    }


    public void setDestination(BtsMessage.TargetType destination) {
        this.destination = destination;
    }

    /**
     * Builds one CabinetTestItem per element carrying the test tag, read from the child elements
     * that have content. Tag names are matched ignoring case and values are trimmed. A test with
     * no matching children still yields an item with the default texts and timeout -1.
     */
    public static List<CabinetTest> parseTests(Element xmlElement) {
        boolean switched = switchFlag;
        NodeList testNodes = xmlElement.getElementsByTagName(strings[19]);
        ArrayList<CabinetTest> cabTests = new ArrayList<>();

        // Declared outside the loop so that the catch block can log whatever was read for the
        // failing test.
        String name = strings[13];
        String description = strings[25];
        String type = strings[14];
        int timeout = -1;

        for (int i = 0; i < testNodes.getLength(); i++) {
            try {
                Node testNode = testNodes.item(i);

                NodeList descrElements = testNode.getChildNodes();

                // Reset for every test so that values from the previous test never carry over.
                name = strings[26];
                description = strings[11];
                type = strings[21];
                timeout = -1;

                for (int j = 0; j < descrElements.getLength(); j++) {
                    Node element = descrElements.item(j);

                    if (element.hasChildNodes()) {
                        String nodeName = element.getNodeName();
                        // Under the DOM standard an element's node value is null. If the first
                        // child is itself an element, trim throws here, and that whole test is
                        // logged and skipped.
                        String value = element.getFirstChild().getNodeValue().trim();
                        if (nodeName.equalsIgnoreCase(strings[15])) {
                            name = value;
                            if (!switched) {
                                continue;
                            }
                        }
                        if (nodeName.equalsIgnoreCase(strings[16])) {
                            description = value;
                            if (!switched) {
                                continue;
                            }
                        }
                        if (nodeName.equalsIgnoreCase(strings[23])) {
                            type = value;
                            if (!switched) {
                                continue;
                            }
                        }
                        // The timeout text is mapped by four keywords to 0, 1, 2 or 3, ignoring
                        // case. Any other text leaves -1.
                        if (nodeName.equalsIgnoreCase(strings[8])) {
                            if (value.equalsIgnoreCase(strings[22])) {
                                timeout = 0;
                                if (!switched) {
                                    continue;
                                }
                            }
                            if (value.equalsIgnoreCase(strings[10])) {
                                timeout = 1;
                                if (!switched) {
                                    continue;
                                }
                            }
                            if (value.equalsIgnoreCase(strings[27])) {
                                timeout = 2;
                                if (!switched) {
                                    continue;
                                }
                            }
                            if (value.equalsIgnoreCase(strings[17])) {
                                timeout = 3;
                            }
                        }
                    }
                }
                CabinetTest cabinetTestProfile = new CabinetTestItem(name, description, type, timeout);

                cabTests.add(cabinetTestProfile);
            } catch (Exception e) {
                log.error(strings[9] + name + strings[12] + description + strings[24] + type + strings[18] + timeout
                        + strings[20] + e.getMessage());
            }
        }
        // The list is not changed after this, so spare capacity is released.
        cabTests.trimToSize();
        if (!CoreAssetFactory.snapshotMode) {
            return cabTests;
        }
        // Reached only while snapshotMode is set. It sets switchFlag to the opposite of its value
        // on entry, which changes how later calls in both classes branch.
        switchFlag = !switched;
        return cabTests;
    }
}
