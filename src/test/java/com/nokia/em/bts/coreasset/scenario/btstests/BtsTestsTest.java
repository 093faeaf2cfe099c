/*
 * Drives the BTS test scenarios against the scripted BaseStation: test runs, timed tasks,
 * connection tests, file transfer, initialization, test runs after reset, reset with status check,
 * actions and configuration. Each test scripts replies per request class, where a later rule for
 * the same class takes precedence, starts a factory-built scenario with Recorder proxies as
 * callbacks, and checks the ordered records with rec.expect. Some tests replace bts or rec partway
 * through so that earlier rules or records do not carry into the next case. A helper writes device
 * files for file replies, and sent checks what the scenario sent back.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.Recorder;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.ConfigFlags;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FileRequestMessage;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioDoneMessage;
import com.nokia.em.bts.coreasset.message.ScenarioIdRequest;
import com.nokia.em.bts.coreasset.message.ScenarioIdResponse;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioXmlEntry;
import com.nokia.em.bts.coreasset.message.SetParametersRequest;
import com.nokia.em.bts.coreasset.message.TestLevelRequest;
import com.nokia.em.bts.coreasset.message.TestLevelResponse;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileReceivedMessage;
import com.nokia.em.bts.rp.master.message.FileTransferAckMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class BtsTestsTest extends BtsFixture {

    /**
     * Clears the static snapshot switch after every test, including when the snapshot test fails
     * before it could clear it.
     */
    @After
    public void tearDown() {
        MasterFacade.setSnapshotActive(false);
    }

    /**
     * Builds the FileEntry that a FileTransferMessage carries; when present is true, a small XML
     * file of that name is first written into the base station's device folder, otherwise the
     * entry names a file that does not exist.
     */
    private FileEntry deviceFile(String name, boolean present) throws Exception {
        if (present) {
            Files.write(new File(bts.deviceFolder(), name).toPath(), "<r/>".getBytes());
        }
        FileEntry entry = new FileEntry(name, "bts", "user", new char[0]);
        entry.setPath(name);
        return entry;
    }

    /**
     * Starts a BTS test with fixed arguments and returns it cast, so tests can read its scenarioId
     * and wait for its result.
     */
    private BtsTestScenario btsTest() {
        Scenario s = factory.createBtsTest(rec.proxy(BtsTestCallback.class), 1,
                new Vector<String>(Collections.singleton("a")), true, "result.xml", 2, 60000, "test");
        s.start();
        return (BtsTestScenario) s;
    }

    // B1
    @Test
    public void btsTestReportsProgressStateAndResultFile() throws Exception {
        // The start request gets code 34, progress 50, an asset state and a config entry, recorded
        // as start, reportProgress 50, setMode 1 and setMode 7; the file request then delivers
        // result.xml.
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new ProgressMessage(0, 50),
                new AssetStateMessage(0, 34), new XmlConfigEntry(0, 7));
        bts.answer(FileRequestMessage.class, new FileTransferMessage(0, 34, deviceFile("result.xml", true)));
        btsTest();
        rec.expect("start[]", "reportProgress[50]", "setMode[1]", "setMode[7]", "deliverFile[*");
        assertEquals("result.xml", ((File) rec.arg(0)).getName());
        // After taking the file, the scenario must also have sent a FileReceivedMessage.
        sent(FileReceivedMessage.class);
    }

    @Test
    public void btsTestEndsOnErrorReplyRefusalMissingFileAndLostReply() throws Exception {
        // An ErrorMessage start reply ends the test with status 68, and a start reply with code 27
        // ends it with status 4.
        bts.answer(ScenarioStartMessage.class, new ErrorMessage(0));
        btsTest();
        rec.expect("reportStatus[68]");
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 27));
        btsTest();
        rec.expect("reportStatus[4]");

        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new XmlConfigEntry(0, 7));
        bts.answer(FileRequestMessage.class, new FileTransferMessage(0, 34, deviceFile("missing.xml", false)));
        // A new Recorder starts the next case with no records left over from the cases above.
        rec = new Recorder();
        BtsTestScenario s = btsTest();
        // When the named file is missing from the device folder, the test reports status 7 after
        // setMode and ends.
        rec.expect("start[]", "setMode[7]", "reportStatus[7]");
        assertEnded(s);

        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34));
        rec = new Recorder();
        s = btsTest();
        rec.expect("start[]");
        // Only the code 34 reply is scripted, so the scenario keeps waiting; interrupting its
        // scenario id must end that wait.
        conn.interruptScenario(s.scenarioId);
        assertEnded(s);
    }

    /**
     * The wait allows 3 s, but returning within 2.5 s shows the scenario had already ended rather
     * than the wait running out.
     */
    private static void assertEnded(BtsTestScenario s) {
        long t0 = System.currentTimeMillis();
        s.waitForResult(3000);
        assertTrue("receive loop still running", System.currentTimeMillis() - t0 < 2500);
    }

    // B2
    @Test
    public void btsTaskReportsResultsAndStopsAfterItsDuration() throws Exception {
        // The start request is answered with code 34 and then this config message, and the done
        // request is answered with the same message. Each arrives as resultReceived for task 11,
        // and the task then ends with reportBtsStatus 1.
        CoreAssetConfigMessage result = new CoreAssetConfigMessage(0, 1f, 2f, true, true, 3L, 4L, 5L, 6L, 7L);
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), result);
        bts.answer(ScenarioDoneMessage.class, result);
        bts.answer(ConfigFlags.class, new AssetStateMessage(0, 34));
        factory.createBtsTask(rec.proxy(BtsTestCallback.class), rec.proxy(ScenarioCallback2.class), 11, 3, 0, 0L, 1)
                .start();
        rec.expect("reportScenarioStatus[, 11, 1]", "resultReceived[11, -1, *", "resultReceived[11, -1, *",
                "reportBtsStatus[11, 1]");
    }

    @Test
    public void btsTaskTimeoutEndsWithTheTask() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34));
        bts.answer(ScenarioDoneMessage.class, new CoreAssetConfigMessage(0, 1f, 2f, true, true, 3L, 4L, 5L, 6L, 7L));
        bts.answer(ConfigFlags.class, new AssetStateMessage(0, 34));
        BtsTestCallback cb = rec.proxy(BtsTestCallback.class);
        ScenarioCallback2 results = rec.proxy(ScenarioCallback2.class);
        // The first task differs from the second only in its fifth argument, 1 here and 0 there;
        // cancelling it makes it report its result and end status.
        Scenario first = factory.createBtsTask(cb, results, 16, 3, 1, 0L, 0);
        first.start();
        rec.expect("reportScenarioStatus[, 16, 1]");
        first.cancel();
        rec.expect("resultReceived[16, -1, *", "reportBtsStatus[16, 1]");
        factory.createBtsTask(cb, results, 16, 3, 0, 0L, 0).start();
        rec.expect("reportScenarioStatus[, 16, 1]");
        rec.none(1200); // the first task's 1 s timeout must not stop the second task
    }

    @Test
    public void btsTaskReportsRefusedOrFailedStart() throws Exception {
        // An ErrorResponse start reply gives status 68, and a reply code of 58 gives status 10;
        // each is reported with the task's own number.
        bts.answer(ScenarioStartMessage.class, new ErrorResponse(0));
        factory.createBtsTask(rec.proxy(BtsTestCallback.class), rec.proxy(ScenarioCallback2.class), 12, 3, 0, 0L, 0)
                .start();
        rec.expect("reportScenarioStatus[, 12, 68]");
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 58));
        factory.createBtsTask(rec.proxy(BtsTestCallback.class), rec.proxy(ScenarioCallback2.class), 13, 3, 0, 0L, 0)
                .start();
        rec.expect("reportScenarioStatus[, 13, 10]");
    }

    // B3
    @Test
    public void connectionTestStopsOnRequestAndReportsEndState() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34));
        bts.answer(ConfigFlags.class, new AssetStateMessage(0, 39));
        // Once accepted, the connection test reports sendCommand with status 1. The test waits
        // until ScenarioCache holds an entry for 21 before cancelling, then expects cancel to
        // return true and a report with status 2.
        Scenario s = factory.createConnectionTest(rec.proxy(BtsTestCallback.class), 21, 1, 0, 1L, 2L);
        s.start();
        rec.expect("sendCommand[, 21, 1]");
        waitFor(() -> ScenarioCache.getInstance().find(21, "") != null);
        assertTrue(s.cancel());
        rec.expect("sendCommand[21, 2]");
    }

    @Test
    public void connectionTestReportsErrorRefusalAndWrongReply() throws Exception {
        BtsTestCallback cb = rec.proxy(BtsTestCallback.class);
        // Three connection factory methods are checked: an ErrorMessage gives 68, a reply code of
        // 42 gives 6, and with the string-argument overload a plain ResultMessage gives fail 28.
        bts.answer(ScenarioStartMessage.class, new ErrorMessage(0));
        factory.createConnectionCheck(cb, 22, 1, 0, 1L, 2L).start();
        rec.expect("sendCommand[, 22, 68]");
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 42));
        factory.createConnectionStatus(cb, 23, 1, 0, 1L, 2L).start();
        rec.expect("sendCommand[, 23, 6]");
        bts.answer(ScenarioStartMessage.class, new ResultMessage(0, true));
        factory.createConnectionTest(cb, 24, "file").start();
        rec.expect("fail[28]");
    }

    // B4
    @Test
    public void fileTransferHandsOverTheFile() throws Exception {
        // scenarioStarted is reported before the file, the handed-over File keeps the requested
        // name, and the scenario must acknowledge it with a FileTransferAckMessage.
        bts.answer(FileRequestMessage.class, new FileTransferMessage(0, 34, deviceFile("log.txt", true)));
        factory.createFileTransfer(rec.proxy(ScenarioCallback2.class), "log.txt", 1).start();
        rec.expect("scenarioStarted[]", "fileReceived[*");
        assertEquals("log.txt", ((File) rec.arg(0)).getName());
        sent(FileTransferAckMessage.class);
    }

    @Test
    public void fileTransferReportsRefusalAndErrorReply() throws Exception {
        // A transfer reply with code 41 gives scenarioFailed 5, while an ErrorMessage gives -1,
        // unlike the 68 the other scenarios report.
        bts.answer(FileRequestMessage.class, new FileTransferMessage(0, 41));
        factory.createFileTransfer(rec.proxy(ScenarioCallback2.class), "log.txt", 1).start();
        rec.expect("scenarioStarted[]", "scenarioFailed[5]");
        bts.answer(FileRequestMessage.class, new ErrorMessage(0));
        factory.createFileTransfer(rec.proxy(ScenarioCallback2.class), "log.txt", 1).start();
        rec.expect("scenarioStarted[]", "scenarioFailed[-1]");
    }

    // B5
    private void scriptInitialization() {
        // Replaces the base station on the same connection with the initialization script: test
        // level 36, id map 427 to 5, parameter result 36, reset statuses 52 then 51, and a
        // successful reset. Calling it before each case drops the previous case's overrides.
        bts = new BaseStation(conn);
        bts.answer(TestLevelRequest.class, new TestLevelResponse(0, 36));
        bts.answer(ScenarioIdRequest.class,
                new ScenarioIdResponse(0, Collections.<Long, Object>singletonMap(427L, Long.valueOf(5L))));
        bts.answer(SetParametersRequest.class, new ResultCodeMessage(0, 36));
        bts.answer(ResetStatusRequest.class, new ResetStatusResponse(0, 52), new ResetStatusResponse(0, 51));
        bts.answer(ResetRequest.class, new ResultMessage(0, true));
    }

    /**
     * Starts initialization with test level OFF and invocation inv into a new Recorder, which it
     * returns so that expect can be chained.
     */
    private Recorder initialize() {
        rec = new Recorder();
        factory.createBtsInitialization(rec.proxy(ScenarioConfig.class), ScenarioConfig.TestLevel.OFF, "inv").start();
        return rec;
    }

    @Test
    public void initializationSetsTestLevelAndResets() throws Exception {
        scriptInitialization();
        initialize();
        rec.expect("initializingStarted[]", "initializingCompleted[]", "resettingStarted[]");
        // The parameter request's description ends with the id 427 taken from the id reply, the
        // value 0 and the invocation text.
        assertTrue(sent(SetParametersRequest.class).describe().endsWith(" [427=0 inv]"));
        sent(ResetRequest.class);
        // After the reset request is sent, nothing more is reported within 300 ms.
        rec.none(300);
    }

    @Test
    public void initializationReportsErrorWrongReplyAndRefusedReset() throws Exception {
        scriptInitialization();
        // Each case rescripts the base station and then overrides one rule. An error for the id
        // request fails with 68, a plain ResultMessage where a result code reply was scripted
        // fails with 28, and a refused reset fails with its code 17 after initialization itself
        // has completed.
        bts.answer(ScenarioIdRequest.class, new ErrorMessage(0));
        initialize().expect("initializingStarted[]", "initializingFailed[68]");
        scriptInitialization();
        bts.answer(SetParametersRequest.class, new ResultMessage(0, true));
        initialize().expect("initializingStarted[]", "initializingFailed[28]");
        scriptInitialization();
        bts.answer(ResetRequest.class, new ResultMessage(0, false, 17));
        initialize().expect("initializingStarted[]", "initializingCompleted[]", "resettingStarted[]",
                "resettingFailed[17]");
    }

    @Test
    public void initializationFailsWhenTheResetStatusStopsComing() throws Exception {
        scriptInitialization();
        // The rule returns a single status 52 whose getStatus interrupts the scenario's wait as
        // the status is read; no further reply then comes, and resetting fails with 28.
        bts.answer(ResetStatusRequest.class, request -> new BtsMessage[] { new ResetStatusResponse(0, 52) {
            @Override
            public int getStatus() {
                conn.interruptScenario(request.getScenarioId()); // no reply comes after this one
                return super.getStatus();
            }
        } });
        initialize().expect("initializingStarted[]", "initializingCompleted[]", "resettingStarted[]",
                "resettingFailed[28]");
    }

    // B6
    @Test
    public void testRunAfterResetReportsEntriesAndCompletes() throws Exception {
        // onResetCompleted comes first, then the entry's value and flag and config 5 are reported
        // between onTestingStarted and onTestingCompleted, and the parameter request carries the
        // invocation inv.
        ScenarioXmlEntry entry = new ScenarioXmlEntry(0);
        entry.setValue("v");
        entry.setFlag(true);
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), entry, new AssetStateMessage(0, 34),
                new XmlConfigEntry(0, 5));
        bts.answer(TestLevelRequest.class, new TestLevelResponse(0, 36));
        bts.answer(SetParametersRequest.class, new ResultCodeMessage(0, 36));
        factory.createScenarioRunner2(rec.proxy(ScenarioConfig.class), 9L, "inv").start();
        rec.expect("onResetCompleted[]", "onTestingStarted[]", "onXmlReceived[v, true]", "onConfigReceived[5]",
                "onTestingCompleted[]");
        SetParametersRequest set = sent(SetParametersRequest.class);
        assertEquals("inv", set.getInvocation());
    }

    @Test
    public void testRunFailsOnRefusalUnexpectedReplyAndFailedRestoration() throws Exception {
        // With no other rules, a start reply with code 27 ends the run with reportError 27 just
        // after onResetCompleted.
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 27));
        factory.createScenarioRunner2(rec.proxy(ScenarioConfig.class), 9L, "inv").start();
        rec.expect("onResetCompleted[]", "reportError[27]");

        bts = new BaseStation(conn);
        // A plain ResultMessage follows acceptance, so the run fails with 28 even though the
        // parameter request was sent.
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new ResultMessage(0, true));
        bts.answer(TestLevelRequest.class, new TestLevelResponse(0, 36));
        bts.answer(SetParametersRequest.class, new ResultCodeMessage(0, 36));
        rec = new Recorder();
        factory.createScenarioRunner2(rec.proxy(ScenarioConfig.class), 9L, "inv").start();
        rec.expect("onResetCompleted[]", "onTestingStarted[]", "reportError[28]");
        sent(SetParametersRequest.class);
        rec.none(300);

        // The test level request gets a ResultMessage, so the run fails with 30 after reporting
        // config 5. rec is reused because rec.none above showed that it holds no pending records.
        bts = new BaseStation(conn);
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new XmlConfigEntry(0, 5));
        bts.answer(TestLevelRequest.class, new ResultMessage(0, true));
        factory.createScenarioRunner2(rec.proxy(ScenarioConfig.class), 9L, "inv").start();
        rec.expect("onResetCompleted[]", "onTestingStarted[]", "onConfigReceived[5]", "reportError[30]");
        rec.none(300);
    }

    // B7
    @Test
    public void resetWithStatusCheckWaitsThenResets() throws Exception {
        // Both reset statuses are reported in order before the successful reset calls finish.
        bts.answer(ResetStatusRequest.class, new ResetStatusResponse(0, 52), new ResetStatusResponse(0, 51));
        bts.answer(ResetRequest.class, new ResultMessage(0, true));
        factory.createBtsTestWithFlag(rec.proxy(ResetCallback.class), Boolean.TRUE).start();
        rec.expect("reportStatus[52]", "reportStatus[51]", "finish[]");
    }

    @Test
    public void resetWithStatusCheckReportsOtherStatesAndErrors() throws Exception {
        ResetCallback cb = rec.proxy(ResetCallback.class);
        // Status 53 is recorded as reportStatus 53, while 99 gives reportError 37, an ErrorMessage
        // reset reply gives 68, and a TestLevelResponse in place of a status gives 28.
        bts.answer(ResetStatusRequest.class, new ResetStatusResponse(0, 53));
        factory.createBtsTestWithFlag(cb, Boolean.TRUE).start();
        rec.expect("reportStatus[53]");
        bts.answer(ResetStatusRequest.class, new ResetStatusResponse(0, 99));
        factory.createBtsTestWithFlag(cb, Boolean.TRUE).start();
        rec.expect("reportError[37]");
        bts.answer(ResetStatusRequest.class, new ResetStatusResponse(0, 51));
        bts.answer(ResetRequest.class, new ErrorMessage(0));
        factory.createBtsTestWithFlag(cb, Boolean.TRUE).start();
        rec.expect("reportError[68]");
        bts.answer(ResetStatusRequest.class, new TestLevelResponse(0, 36));
        factory.createBtsTestWithFlag(cb, Boolean.TRUE).start();
        rec.expect("reportError[28]");
    }

    @Test
    public void resetWithStatusCheckFailsWhenTheStatusStopsComing() throws Exception {
        // As in the initialization test, status 52 interrupts the wait when it is read, so it is
        // reported and then the missing next reply gives reportError 28.
        bts.answer(ResetStatusRequest.class, request -> new BtsMessage[] { new ResetStatusResponse(0, 52) {
            @Override
            public int getStatus() {
                conn.interruptScenario(request.getScenarioId()); // no reply comes after this one
                return super.getStatus();
            }
        } });
        factory.createBtsTestWithFlag(rec.proxy(ResetCallback.class), Boolean.TRUE).start();
        rec.expect("reportStatus[52]", "reportError[28]");
    }

    // B14, B15
    @Test
    public void actionAndConfigurationReportTheReply() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34));
        // The action asks its handler for the name and description before completing. The
        // configuration reports the instruction's name and number with status 1 and puts the
        // instruction's description on the start request.
        factory.createBtsAction(rec.proxy(BtsActionHandler.class)).start();
        rec.expect("getActionName[]", "getDescription[]", "actionCompleted[]");
        factory.createBtsConfig(rec.proxy(BtsTestCallback.class), new BtsConfigInstruction("cfg", 4, "d")).start();
        rec.expect("reportScenarioStatus[cfg, 4, 1]");
        assertEquals("d", sent(ScenarioStartMessage.class).getDescription());
    }

    @Test
    public void actionAndConfigurationReportRefusalAndErrorReply() throws Exception {
        // An ErrorMessage gives actionFailed 68, while a reply code of 59 is passed to
        // reportScenarioStatus unchanged.
        bts.answer(ScenarioStartMessage.class, new ErrorMessage(0));
        factory.createBtsAction(rec.proxy(BtsActionHandler.class)).start();
        rec.expect("getActionName[]", "getDescription[]", "actionFailed[68]");
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 59));
        factory.createBtsConfig(rec.proxy(BtsTestCallback.class), new BtsConfigInstruction("cfg", 4, "d")).start();
        rec.expect("reportScenarioStatus[cfg, 4, 59]");
    }

    @Test
    public void snapshotActiveStopsScenariosBeforeTheyTalkToTheBts() throws Exception {
        // With the switch on, each scenario checked here reports 85, and the base station receives
        // no request at all; tearDown turns the switch off again.
        MasterFacade.setSnapshotActive(true);
        factory.createBtsInitialization(rec.proxy(ScenarioConfig.class), ScenarioConfig.TestLevel.OFF, "inv").start();
        btsTest();
        rec.expect("reportStatus[85]");
        factory.createBtsTask(rec.proxy(BtsTestCallback.class), rec.proxy(ScenarioCallback2.class), 14, 3, 0, 0L, 0)
                .start();
        rec.expect("reportScenarioStatus[, 14, 85]");
        factory.createConnectionTest(rec.proxy(BtsTestCallback.class), 25, 1, 0, 1L, 2L).start();
        rec.expect("sendCommand[, 25, 85]");
        factory.createFileTransfer(rec.proxy(ScenarioCallback2.class), "log.txt", 1).start();
        rec.expect("scenarioFailed[85]");
        factory.createBtsTestWithFlag(rec.proxy(ResetCallback.class), Boolean.TRUE).start();
        rec.expect("reportError[85]");
        assertTrue(bts.requests().isEmpty());
    }
}
