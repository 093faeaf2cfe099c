/*
 * Covers the antenna scenarios: command, state write, tilt, mode and configuration, flag, and file
 * import. Each test scripts replies for one request class, starts a scenario from the factory with
 * a Recorder proxy of AntennaActionCallback, AntennaSettingsCallback or FileTransferSourceInfo,
 * and checks the recorded callback text. Where the request content matters, the test casts
 * bts.requests() entries back to their request type to read the sent values. One test turns on the
 * static snapshot switch in MasterFacade and checks that scenarios then report code 85 without
 * sending anything.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaCommandMessage;
import com.nokia.em.bts.coreasset.message.AntennaFlagRequest;
import com.nokia.em.bts.coreasset.message.AntennaImportRequest;
import com.nokia.em.bts.coreasset.message.AntennaModeRequest;
import com.nokia.em.bts.coreasset.message.AntennaSettingsMessage;
import com.nokia.em.bts.coreasset.message.AntennaStatusMessage;
import com.nokia.em.bts.coreasset.message.AntennaTiltRequest;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AntennaScenariosTest extends BtsFixture {

    /**
     * A fresh temporary folder for each test holds the file that the import test sends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call returns a new recording proxy; the records go into the shared rec.
     */
    private AntennaActionCallback action() {
        return rec.proxy(AntennaActionCallback.class);
    }

    private AntennaSettingsCallback settings() {
        return rec.proxy(AntennaSettingsCallback.class);
    }

    @Test
    public void commandReportsTheAntennaStatus() throws Exception {
        bts.answer(AntennaCommandMessage.class, new AntennaStatusMessage(0, 2, "up"));
        factory.createAntennaCommand(action(), 7).start();
        // The record lists the status message's two values followed by the unit number 7 that was
        // given to the factory.
        assertEquals("commandResult[2, up, 7]", rec.next());
    }

    @Test
    public void commandFailsOnFlagResultAndErrorReplies() throws Exception {
        // Each reply type that is not a status message ends the command with its own code: a
        // FlagMessage gives 40, a ResultMessage gives 31 even when successful, and an ErrorMessage
        // gives 28, each followed by unit 7.
        bts.answerOnce(AntennaCommandMessage.class,
                new FlagMessage(0, DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()));
        factory.createAntennaCommand(action(), 7).start();
        assertEquals("commandFailed[40, 7]", rec.next());
        bts.answerOnce(AntennaCommandMessage.class, new ResultMessage(0, true));
        factory.createAntennaCommand(action(), 7).start();
        assertEquals("commandFailed[31, 7]", rec.next());
        bts.answerOnce(AntennaCommandMessage.class, new ErrorMessage(0));
        factory.createAntennaCommand(action(), 7).start();
        assertEquals("commandFailed[28, 7]", rec.next());
    }

    @Test
    public void stateIsWrittenOrRefused() throws Exception {
        bts.answerOnce(AntennaSettingsMessage.class, new ResultMessage(0, true));
        factory.createAntennaState(action(), 4, 2.5f, 120f).start();
        assertEquals("stateWritten[4]", rec.next());
        // The request is read back to check that the downtilt and azimuth given to the factory
        // were sent unchanged.
        AntennaSettingsMessage sent = (AntennaSettingsMessage) bts.requests().get(0);
        assertEquals(2.5f, sent.getDowntilt(), 0f);
        assertEquals(120f, sent.getAzimuth(), 0f);
        bts.answerOnce(AntennaSettingsMessage.class, new ResultMessage(0, false, 12));
        factory.createAntennaState(action(), 4, 2.5f, 120f).start();
        assertEquals("stateFailed[12, 4]", rec.next());
    }

    @Test
    public void tiltIsChangedOrFails() throws Exception {
        bts.answerOnce(AntennaTiltRequest.class, new ResultMessage(0, true));
        factory.createAntennaTilt(settings(), 3, 4.5f, 90f).start();
        assertEquals("onTiltChanged[]", rec.next());
        AntennaTiltRequest sent = (AntennaTiltRequest) bts.requests().get(0);
        assertEquals(4.5f, sent.getTilt(), 0f);
        bts.answerOnce(AntennaTiltRequest.class, new ErrorMessage(0));
        // The same factory method is also called with a boxed Float and a Byte array in the last
        // two places; an ErrorMessage reply gives onTiltStatus 68.
        factory.createAntennaTilt(settings(), 3, Float.valueOf(12f), new Byte[] { 1, 2 }).start();
        assertEquals("onTiltStatus[68]", rec.next());
        bts.answerOnce(AntennaTiltRequest.class, new ResultMessage(0, false, 9));
        factory.createAntennaTilt(settings(), 3, 4.5f, 90f).start();
        assertEquals("onTiltStatus[9]", rec.next());
    }

    @Test
    public void configurationSwitchesTheModeAndCanRunAgain() throws Exception {
        // A standing answer, not answerOnce, so the second run of the same scenario is answered
        // too.
        bts.answer(AntennaModeRequest.class, new ResultMessage(0, true));
        Scenario config = factory.createAntennaConfig(settings(), 3, 1, 45f);
        config.start();
        assertEquals("onModeChanged[]", rec.next());
        assertEquals(45f, ((AntennaModeRequest) bts.requests().get(0)).getAzimuth(), 0f);
        // The same scenario instance is started again once idle, and it reports onModeChanged a
        // second time.
        startWhenIdle(config);
        assertEquals("onModeChanged[]", rec.next());
    }

    @Test
    public void modeIsSentWithoutAzimuth() throws Exception {
        bts.answer(AntennaModeRequest.class, new ResultMessage(0, false, 14));
        factory.createAntennaMode(settings(), 3, 0).start();
        assertEquals("onModeStatus[14]", rec.next());
        AntennaModeRequest sent = (AntennaModeRequest) bts.requests().get(0);
        // The mode request carries no azimuth of its own, so it holds
        // CoreAssetFactory.NO_FLOAT_VALUE, while the unit id 3 is passed through.
        assertEquals(CoreAssetFactory.NO_FLOAT_VALUE, sent.getAzimuth(), 0f);
        assertEquals(3, sent.getUnitId());
    }

    @Test
    public void flagIsWrittenOrRefused() throws Exception {
        bts.answerOnce(AntennaFlagRequest.class, new ResultMessage(0, true));
        factory.createAntennaFlag(action(), 5, true).start();
        assertEquals("stateWritten[5]", rec.next());
        assertTrue(((AntennaFlagRequest) bts.requests().get(0)).getFlag());
        bts.answerOnce(AntennaFlagRequest.class, new ErrorMessage(0));
        factory.createAntennaFlag(action(), 5, false).start();
        assertEquals("stateFailed[68, 5]", rec.next());
    }

    @Test
    public void importSendsTheFileAndReportsItsName() throws Exception {
        // Two known bytes let the test compare the sent file content exactly.
        File file = tmp.newFile("antennas.xml");
        Files.write(file.toPath(), new byte[] { 'a', 'b' });
        bts.answer(AntennaImportRequest.class, new ResultMessage(0, true));
        factory.createAntennaImport(rec.proxy(FileTransferSourceInfo.class), file).start();
        assertEquals("reportResult[antennas.xml]", rec.next());
        assertArrayEquals(new byte[] { 'a', 'b' }, ((AntennaImportRequest) bts.requests().get(0)).getFileContent());

        // A file that was never created ends the import with reportStatus 1 before any request, so
        // the count stays at the one request from the first import.
        factory.createAntennaImport(rec.proxy(FileTransferSourceInfo.class), new File(tmp.getRoot(), "none")).start();
        assertEquals("reportStatus[1]", rec.next());
        assertEquals(1, bts.requests().size());
    }

    @Test
    public void snapshotModeSendsNothingAndReports85() throws Exception {
        // The switch is static, so the finally block clears it even when an assertion fails;
        // otherwise later tests would run in snapshot mode.
        MasterFacade.setSnapshotActive(true);
        try {
            factory.createAntennaCommand(action(), 7).start();
            assertEquals("commandFailed[85, 7]", rec.next());
            factory.createAntennaTilt(settings(), 3, 4.5f, 90f).start();
            assertEquals("onTiltStatus[85]", rec.next());
        } finally {
            MasterFacade.setSnapshotActive(false);
        }
        // Neither scenario sent a request while the snapshot switch was on.
        assertEquals(0, bts.requests().size());
    }

}
