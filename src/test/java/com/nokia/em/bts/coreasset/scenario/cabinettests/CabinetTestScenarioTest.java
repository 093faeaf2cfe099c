/*
 * Exercises the cabinet test scenario, which starts with a ScenarioStartMessage. An accepted reply
 * carries a file entry, and the test list file is fetched from the device folder. List, state and
 * final messages then drive the callback. The failure test covers a refusal, a reply of the wrong
 * type, a short timeout and an active snapshot, each started through the same helper.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.CabinetTestListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

public class CabinetTestScenarioTest extends BtsFixture {

    @After
    public void tearDown() {
        // Resets the static snapshot flag that the failure test turns on, so the following tests
        // can start scenarios normally.
        MasterFacade.setSnapshotActive(false);
    }

    /**
     * Builds and starts the scenario with the given timeout in seconds; the boolean and the seven
     * trailing numbers are fixed for every test.
     */
    private void start(int timeoutSeconds) {
        factory.createCabinetTest(rec.proxy(CabinetTestCallback.class), timeoutSeconds, true, 1, 2, 3, 4, 5, 6, 7)
                .start();
    }

    /**
     * Writes tests.xml into the device folder so the transfer has a real file to fetch. It then
     * returns an accepting reply that points at that file. The 1234 in the reply comes back as the
     * first argument of testListReceived.
     */
    private ScenarioReplyMessage accepted() throws Exception {
        Files.write(new File(bts.deviceFolder(), "tests.xml").toPath(), "<tests/>".getBytes());
        FileEntry entry = new FileEntry("tests.xml", "bts", "user", new char[0]);
        entry.setPath("tests.xml");
        return new ScenarioReplyMessage(0, 34, 1234L, entry);
    }

    // B11
    @Test
    public void cabinetTestsListTestsStatesAndResult() throws Exception {
        bts.answer(ScenarioStartMessage.class, accepted());
        CabinetTest test = new CabinetTestItem("t", "d", "x", 1);
        bts.answer(FileTransferMessage.class, new CabinetTestListMessage(0, Collections.singletonList(test)),
                new AssetStateMessage(0, 40), new XmlConfigEntry(0, 3));
        start(60);
        // The list message with one item yields one addTest call, whose argument is checked by its
        // class instead of its text.
        rec.expect("testListReceived[1234, []]", "addTest[*");
        assertEquals(CabinetTestItem.class, rec.arg(0).getClass());
        rec.expect("stateChanged[40]", "scenarioFinished[3]");
    }

    @Test
    public void cabinetTestsReportRefusalWrongReplyTimeoutAndSnapshot() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 60));
        start(60);
        rec.expect("scenarioFailed[60]");
        // A ResultMessage is the wrong reply type for a start message, and the scenario reports
        // scenarioFailed with 28 for it.
        bts.answer(ScenarioStartMessage.class, new ResultMessage(0, true));
        start(60);
        rec.expect("scenarioFailed[28]");
        bts.answer(ScenarioStartMessage.class, accepted());
        // No answer is scripted for the file transfer in this test. With a one-second timeout, the
        // scenario still reports the list from the accepted reply and then finishes with 37.
        start(1);
        rec.expect("testListReceived[1234, []]", "scenarioFinished[37]");
        MasterFacade.setSnapshotActive(true);
        start(60);
        rec.expect("scenarioFailed[85]");
    }
}
