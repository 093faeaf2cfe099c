/*
 * Tests the frequency difference scenarios: snapshot download and saving, the instruction-driven
 * handler, and the record, report, batch and data set commands. The offer helper scripts the
 * success path, which is a positive ResultMessage followed by a FileTransferListMessage naming
 * files written into the device folder. Each scenario is then expected to fetch those files and
 * report the records read from them, which is an empty list for these "<data/>" files. Failure
 * cases script a refusal, an ErrorMessage or an empty file list and check the status number each
 * scenario reports.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.Recorder;
import com.nokia.em.bts.coreasset.message.FileTransferListMessage;
import com.nokia.em.bts.coreasset.message.FrequencyCommandRequest;
import com.nokia.em.bts.coreasset.message.FrequencyDataRequestMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotOptions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrequencyScenariosTest extends BtsFixture {

    /**
     * Destination folder for snapshot saves; the JUnit rule creates it before each test and
     * removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device offers these files (written to its folder) after a positive result. */
    private void offer(Class<?> request, String... names) throws Exception {
        // Each name gets a small file in the device folder and an entry whose path is that same
        // name, so the transfer can match the two.
        List<FileEntry> entries = new ArrayList<FileEntry>();
        for (String name : names) {
            Files.write(new File(bts.deviceFolder(), name).toPath(), "<data/>".getBytes());
            FileEntry entry = new FileEntry();
            entry.setPath(name);
            entries.add(entry);
        }
        // asSubclass checks at runtime that the request class is a BtsMessage, so it fits
        // answerOnce. A class outside that hierarchy throws ClassCastException here.
        bts.answerOnce(request.asSubclass(com.nokia.em.bts.rp.master.message.BtsMessage.class),
                new ResultMessage(0, true), new FileTransferListMessage(0, entries));
    }

    /**
     * Runs a snapshot through its download and returns it for saving. startProgress and then an
     * empty recordsReceived must be the first two listener calls.
     */
    private FrequencyDifferenceDataSnapshot download(String... names) throws Exception {
        offer(FrequencyDataRequestMessage.class, names);
        // The FileTransferSourceInfo proxy comes from a separate Recorder so its calls stay out of
        // rec's sequence, which the asserts read in order.
        FrequencyDifferenceDataSnapshot snapshot = (FrequencyDifferenceDataSnapshot) factory
                .createFrequencyDifferenceSnapshot(rec.proxy(ScenarioProgressListener.class),
                        new Recorder().proxy(FileTransferSourceInfo.class));
        snapshot.start();
        assertEquals("startProgress[]", rec.next());
        assertEquals("recordsReceived[[]]", rec.next());
        return snapshot;
    }

    @Test
    public void snapshotDownloadsEveryFileAndKeepsThemForSaving() throws Exception {
        FrequencyDifferenceDataSnapshot snapshot = download("a.xml", "b.xml");
        // Two offered files give three requests in total, and the last one is a file transfer.
        assertEquals(3, bts.requests().size());
        assertEquals(FileTransferMessage.class, bts.requests().get(2).getClass());
        snapshot.save(tmp.getRoot().getPath(), SnapshotOptions.AVAILABLE_DATA, rec.proxy(SnapshotCallback.class));
        assertTrue(rec.next().startsWith("updateProgress"));
        // The regex removes the method name and first argument, leaving the last two values. Each
        // of the two files produces one updateStatus, and a successful copy reports 8 with true.
        assertEquals(", 8, true]", rec.next().replaceFirst("^updateStatus\\[[^,]*", ""));
        assertEquals(", 8, true]", rec.next().replaceFirst("^updateStatus\\[[^,]*", ""));
        assertTrue(rec.next().startsWith("savingFinished"));
    }

    @Test
    public void failedCopyIsNotReportedDone() throws Exception {
        FrequencyDifferenceDataSnapshot snapshot = download("c.xml");
        // Deleting the downloaded files before saving makes the copy of each one fail, which is
        // reported as 4 with true instead of 8.
        for (File file : snapshot.getDownloadedFiles().keySet()) {
            assertTrue(file.delete());
        }
        snapshot.save(tmp.getRoot().getPath(), SnapshotOptions.AVAILABLE_DATA, rec.proxy(SnapshotCallback.class));
        assertTrue(rec.next().startsWith("updateProgress"));
        assertEquals(", 4, true]", rec.next().replaceFirst("^updateStatus\\[[^,]*", ""));
        assertTrue(rec.next().startsWith("savingFinished"));
    }

    @Test
    public void downloadFailures() throws Exception {
        // The refusal's 3 is not passed on; the listener gets 5, an ErrorMessage gives 6 and an
        // empty file list gives 1.
        bts.answerOnce(FrequencyDataRequestMessage.class, new ResultMessage(0, false, 3));
        // A null source info is passed because none of these runs gets as far as a file download.
        factory.createFrequencyDifferenceSnapshot(rec.proxy(ScenarioProgressListener.class), null).start();
        assertEquals("reportStatus[5]", rec.next());
        bts.answerOnce(FrequencyDataRequestMessage.class, new ErrorMessage(0));
        factory.createFrequencyDifferenceSnapshot(rec.proxy(ScenarioProgressListener.class), null).start();
        assertEquals("reportStatus[6]", rec.next());
        bts.answerOnce(FrequencyDataRequestMessage.class, new FileTransferListMessage(0, Collections.<FileEntry>emptyList()));
        factory.createFrequencyDifferenceSnapshot(rec.proxy(ScenarioProgressListener.class), null).start();
        assertEquals("reportStatus[1]", rec.next());
    }

    @Test
    public void frequencyDifferenceGoesThroughTheInstructions() throws Exception {
        // On the success path, transferStarted, an empty recordsRead and completed arrive in that
        // order across the handler and instruction proxies.
        offer(FrequencyDataRequestMessage.class, "d.xml");
        factory.createFrequencyDifference(rec.proxy(FrequencyDifferenceHandler.class),
                rec.proxy(FrequencyDifferenceHandler.CompleteInstruction.class),
                rec.proxy(FrequencyDifferenceHandler.ErrorInstruction.class),
                rec.proxy(FrequencyDifferenceHandler.Logging.class)).start();
        assertEquals(Arrays.asList("transferStarted[]", "recordsRead[[]]", "completed[]"),
                Arrays.asList(rec.next(), rec.next(), rec.next()));
        bts.answerOnce(FrequencyDataRequestMessage.class, new ErrorMessage(0));
        // This overload places "extra" into the data request. That request is at index 2 because
        // the earlier run sent a data request and a file transfer.
        factory.createFrequencyDifference(rec.proxy(FrequencyDifferenceHandler.class),
                rec.proxy(FrequencyDifferenceHandler.CompleteInstruction.class), "extra",
                rec.proxy(FrequencyDifferenceHandler.ErrorInstruction.class)).start();
        assertEquals("failed[6]", rec.next());
        assertEquals("extra", ((FrequencyDataRequestMessage) bts.requests().get(2)).getExtraInfo());
    }

    @Test
    public void recordReportAndBatchSendTheirCommand() throws Exception {
        // Record sends RECORD with eNodeB id 9 and location loc, then reports the records read
        // from the offered file.
        offer(FrequencyCommandRequest.class, "e.xml");
        factory.createFrequencyRecord(rec.proxy(FrequencyDataCallback.class), 9, "loc").start();
        assertEquals("recordsReceived[[]]", rec.next());
        FrequencyCommandRequest sent = (FrequencyCommandRequest) bts.requests().get(0);
        assertEquals(Arrays.asList(FrequencyCommandRequest.RECORD, 9, "loc"),
                Arrays.<Object>asList(sent.getCommand(), sent.getEnodebId(), sent.getLocation()));

        bts.answerOnce(FrequencyCommandRequest.class, new ErrorMessage(0));
        factory.createFrequencyReport(rec.proxy(FrequencyDataCallback.class)).start();
        assertEquals("failed[6]", rec.next());

        // Batch passes its 30 as the wait time. Its request is at index 3 because record sent two
        // requests and report sent one.
        bts.answerOnce(FrequencyCommandRequest.class, new FileTransferListMessage(0, Collections.<FileEntry>emptyList()));
        factory.createFrequencyBatch(rec.proxy(FrequencyDataCallback.class), 30).start();
        assertEquals("failed[1]", rec.next());
        assertEquals(30, ((FrequencyCommandRequest) bts.requests().get(3)).getWaitForSeconds());
    }

    @Test
    public void dataSetIsRead() throws Exception {
        // The data set scenario sends the DATA_SET command and reports the records from the
        // offered file like the record scenario does.
        offer(FrequencyCommandRequest.class, "f.xml");
        factory.createFrequencyDataSet(rec.proxy(FrequencyDataSetCallback.class), "dir").start();
        assertEquals("recordsReceived[[]]", rec.next());
        assertEquals(FrequencyCommandRequest.DATA_SET, ((FrequencyCommandRequest) bts.requests().get(0)).getCommand());
    }
}
