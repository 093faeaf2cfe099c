/*
 * Checks the tech-log scenarios: fetching named files, collecting a folder, transfer and fetch by
 * label or ids, listing, status, and unpacking gzip and zip archives. File data comes from data(),
 * scripted as the device's reply to ScenarioCommandMessage or TechLogRequest. Two recorders keep
 * ScenarioState calls (files) apart from listener calls (rec), so each order is asserted on its
 * own. acks() picks out the FileTransferMessage requests the device received.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.Recorder;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class TechLogScenariosTest extends BtsFixture {

	/**
	 * Records the ScenarioState callbacks, separately from rec, which records the transfer
	 * listener.
	 */
	private final Recorder files = new Recorder();

	/**
	 * Builds a one-file data reply. last=true marks the final file: when b.log is sent with false
	 * and c.log with true, both fileReceived calls come before finished. The 50L value shows up as
	 * progressChanged[50.0]. The name is passed both as the entry name and as the last constructor
	 * argument.
	 */
	private static FileDataMessage data(String name, boolean last) {
		FileEntry e = new FileEntry();
		e.setName(name);
		return new FileDataMessage(0, 36, Collections.singletonList(e), last, 50L, name);
	}

	/**
	 * Keeps only the FileTransferMessage requests, in the order the device received them.
	 */
	private List<FileTransferMessage> acks() {
		List<FileTransferMessage> acks = new java.util.ArrayList<FileTransferMessage>();
		for (BtsMessage m : bts.requests()) {
			if (m instanceof FileTransferMessage) {
				acks.add((FileTransferMessage) m);
			}
		}
		return acks;
	}

	@Test
	public void techLogFileFetchesNamedFilesToTheState() throws Exception {
		write(bts.deviceFolder(), "a.log", "alpha");
		// answer rather than answerOnce: every request of each class gets this reply in this test.
		bts.answer(TechLogFilesRequest.class, new ResultMessage(0, true));
		bts.answer(ScenarioCommandMessage.class, data("a.log", true));
		factory.createTechLogFile(files.proxy(ScenarioState.class), rec.proxy(FileTransferSourceInfo.class), "lbl", "desc",
				Arrays.asList("a.log"), false).start();
		// The received call takes the form fileReceived[name, path]; files.arg(1) is that path,
		// and its content is read back.
		assertTrue(files.next().startsWith("fileReceived[a.log, "));
		assertEquals("alpha", read(files.arg(1)));
		assertEquals("finished[]", files.next());
		// On rec, progressChanged is recorded before transferStarted in this scenario.
		assertEquals("progressChanged[50.0]", rec.next());
		assertEquals("transferStarted[]", rec.next());
		// The label given to the factory travels on the first request, the TechLogFilesRequest.
		assertEquals("lbl", ((TechLogFilesRequest) bts.requests().get(0)).getLabel());
		assertEquals(Arrays.asList("a.log"), acks().get(0).getFileNames());
	}

	@Test
	public void techLogFileReportsRefusalAndMissingFile() throws Exception {
		// A refusal with 19 becomes transferError[19]; this uses the TechLogConfig overload, which
		// takes the same six values.
		bts.answerOnce(TechLogFilesRequest.class, new ResultMessage(0, false, 19));
		factory.createTechLogFile(new TechLogConfig(files.proxy(ScenarioState.class), rec.proxy(FileTransferSourceInfo.class),
				"l", "d", Arrays.asList("x"), false)).start();
		assertEquals("transferError[19]", rec.next());

		bts.answer(TechLogFilesRequest.class, new ResultMessage(0, true));
		// This test writes no missing.log into the device folder. The transfer fails with 37 and
		// the name, finished is still reported, and the acknowledgement carries status 37.
		bts.answer(ScenarioCommandMessage.class, data("missing.log", true));
		factory.createTechLogFile(files.proxy(ScenarioState.class), rec.proxy(FileTransferSourceInfo.class), "l", "d",
				Arrays.asList("missing.log"), false).start();
		assertEquals("transferFailed[37, missing.log]", rec.next("transferFailed"));
		assertEquals("finished[]", files.next());
		assertEquals(37, acks().get(0).getStatus());
	}

	/**
	 * The timeout fails the test after 10 s if cancel() blocks, instead of hanging the build.
	 */
	@Test(timeout = 10000)
	public void techLogFileCancelWaitsForTheAnswerAndReportsNothing() throws Exception {
		// Only the cancel request is answered; no reply is scripted for the request start() sends,
		// so the scenario is still waiting when cancel() runs.
		bts.answer(ScenarioCancelMessage.class, new ResultMessage(0, true));
		Scenario s = factory.createTechLogFile(files.proxy(ScenarioState.class), rec.proxy(FileTransferSourceInfo.class),
				"l", "d", Arrays.asList("a.log"), false);
		s.start();
		// Waits until start()'s request has reached the device. Without this, cancel() could run
		// first and the ScenarioCancelMessage would not be request 1.
		waitFor(() -> !bts.requests().isEmpty());
		assertTrue(s.cancel());
		assertTrue(bts.requests().get(1) instanceof ScenarioCancelMessage);
		// Asserts no recorded listener call within the 200 ms window after the cancel.
		rec.none(200);
	}

	@Test
	public void techLogFilesCollectsFilesAndReportsErrors() throws Exception {
		write(bts.deviceFolder(), "b.log", "bravo");
		write(bts.deviceFolder(), "c.log", "charlie");
		bts.answerOnce(TechLogFilesRequest.class, new ResultMessage(0, true));
		// Both replies are queued for one command request: b.log not last, c.log last.
		bts.answerOnce(ScenarioCommandMessage.class, data("b.log", false), data("c.log", true));
		factory.createTechLogFiles(files.proxy(ScenarioState.class), rec.proxy(FileTransferSourceInfo.class), "/logs",
				"all", false).start();
		// Skips earlier rec calls up to reportStatus, which must be 36 here.
		assertEquals("reportStatus[36]", rec.next("reportStatus"));
		files.next("fileReceived");
		assertEquals("bravo", read(files.arg(1)));
		files.next("fileReceived");
		assertEquals("charlie", read(files.arg(1)));
		assertEquals("finished[]", files.next());

		// A plain ErrorMessage in place of acceptance gives reportStatus[68].
		bts.answerOnce(TechLogFilesRequest.class, new ErrorMessage(0));
		factory.createTechLogFiles(files.proxy(ScenarioState.class), rec.proxy(FileTransferSourceInfo.class), "/logs",
				"all", false).start();
		assertEquals("reportStatus[68]", rec.next());
	}

	@Test
	public void techLogTransferAndFetchReceiveFiles() throws Exception {
		write(bts.deviceFolder(), "t.log", "tango");
		// Acceptance followed by a final data message. This handler receives the local path as
		// argument 0, unlike ScenarioState, where it is argument 1.
		bts.answer(TechLogRequest.class, new ResultMessage(0, true), data("t.log", true));
		factory.createTechLogTransfer(rec.proxy(TechLogTransferHandler.class), "collect").start();
		rec.next("fileReceived");
		assertEquals("tango", read(rec.arg(0)));
		assertEquals("completed[]", rec.next());
		// describe() gives the kind, the label and the parameter list, here empty.
		assertEquals("TRANSFER collect []", ((TechLogRequest) bts.requests().get(0)).describe());
		int id = bts.requests().get(0).getScenarioId();
		// deliver returns true while the scenario's inbox is still open, and each success queues
		// an ErrorMessage there. The loop polls up to 100 times at 20 ms, about 2 s, for the
		// scenario to be deleted after completion.
		for (int i = 0; i < 100 && ((BTSConnectionImpl) conn).deliver(id, new ErrorMessage(0)); i++) {
			Thread.sleep(20);
		}
		assertFalse("scenario not deleted", ((BTSConnectionImpl) conn).deliver(id, new ErrorMessage(0)));

		// Fetch by ids 1 and 2. The deliver calls in the loop bypass sendToBTS and add no
		// requests, so the fetch request is checked at index 2.
		factory.createTechLogFetch(rec.proxy(TechLogTransferHandler.class), "fetch", Arrays.asList(1, 2)).start();
		rec.next("fileReceived");
		assertEquals("completed[]", rec.next());
		TechLogRequest fetch = (TechLogRequest) bts.requests().get(2);
		assertEquals("FETCH fetch [1, 2]", fetch.describe());
	}

	@Test
	public void techLogTransferErrors() throws Exception {
		bts.answerOnce(TechLogRequest.class, new ResultMessage(0, false, 5));
		factory.createTechLogTransfer(rec.proxy(TechLogTransferHandler.class), "x").start();
		assertEquals("failed[5]", rec.next());
		// No none.log exists on the device, so failed[37] is reported and completed still follows.
		bts.answerOnce(TechLogRequest.class, new ResultMessage(0, true), data("none.log", true));
		factory.createTechLogFetch(rec.proxy(TechLogTransferHandler.class), "x").start();
		assertEquals("failed[37]", rec.next());
		assertEquals("completed[]", rec.next());
		// An ErrorMessage after acceptance yields failed[68].
		bts.answerOnce(TechLogRequest.class, new ResultMessage(0, true), new ErrorMessage(0));
		// With an int label and a ScenarioParameter list, describe() shows the label 3 and the
		// parameter as 427=2 inv.
		factory.createTechLogTransfer(rec.proxy(TechLogTransferHandler.class), 3,
				Arrays.asList(new ScenarioParameter(427L, 2L, "inv"))).start();
		assertEquals("failed[68]", rec.next());
		assertEquals("TRANSFER 3 [427=2 inv]", sent(TechLogRequest.class).describe());
	}

	@Test
	public void techLogListAndStatus() throws Exception {
		final List<TechLogFile> listed = Arrays.asList(new TechLogFile("l1", 2.5));
		// The anonymous subclass fixes the list carried by the reply, so the callback must receive
		// an equal list.
		bts.answerOnce(TechLogRequest.class, new TechLogFileListMessage(0, element()) {
			@Override
			public List<TechLogFile> getTechLogFiles() {
				return listed;
			}
		});
		factory.createTechLog(rec.proxy(TechLogCallback.class)).start();
		rec.next("filesListed");
		assertEquals(listed, rec.arg(0));
		// A listing sends no label and no parameters.
		assertEquals("LIST null []", sent(TechLogRequest.class).describe());

		final List<TechLogFile2> status = Arrays.asList(new TechLogFile2("l1", 36));
		bts.answer(TechLogRequest.class, new TechLogFilesMessage(0, element()) {
			@Override
			public List<TechLogFile2> getEntries() {
				return status;
			}
		});
		// The status entries given to the factory are sent as name=value pairs, and the reply's
		// entries come back to statusReceived.
		factory.createTechLogScenario(rec.proxy(TechLogCallback.class), status).start();
		rec.next("statusReceived");
		assertEquals(status, rec.arg(0));
		assertEquals("STATUS null [l1=36]", sent(TechLogRequest.class).describe());

		bts.answerOnce(TechLogRequest.class, new ErrorMessage(0));
		// With no entry list the STATUS request is empty; an ErrorMessage reply gives failed[68].
		factory.createTechLogScenario4(rec.proxy(TechLogStatusCallback.class)).start();
		assertEquals("failed[68]", rec.next());
		assertEquals("STATUS null []", sent(TechLogRequest.class).describe());
	}

	@Test
	public void techLogScenario3UnpacksFetchedArchives() throws Exception {
		// The device holds only a gzip archive, yet the received file must read "delta", so
		// scenario 3 unpacks it.
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(
				new java.io.File(bts.deviceFolder(), "d.log.gz")))) {
			out.write("delta".getBytes("UTF-8"));
		}
		bts.answer(TechLogFilesRequest.class, new ResultMessage(0, true));
		bts.answer(ScenarioCommandMessage.class, data("d.log.gz", true));
		factory.createTechLogScenario3(new TechLogConfig(files.proxy(ScenarioState.class),
				rec.proxy(FileTransferSourceInfo.class), "l", "d", Arrays.asList("d.log.gz"), false)).start();
		files.next("fileReceived");
		assertEquals("delta", read(files.arg(1)));
		assertTrue(files.next().startsWith("finished"));
	}

	@Test
	public void techLogScenario3UnpacksZipEntriesInFolders() throws Exception {
		// A zip with a folder entry and a nested file: the received name is e.log, without the
		// logs/ folder, and its content is the unpacked text. A two-argument function that returns
		// false is passed as the extra factory argument.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new java.io.File(bts.deviceFolder(), "e.zip")))) {
			out.putNextEntry(new ZipEntry("logs/"));
			out.putNextEntry(new ZipEntry("logs/e.log"));
			out.write("echo".getBytes("UTF-8"));
		}
		bts.answer(TechLogFilesRequest.class, new ResultMessage(0, true));
		bts.answer(ScenarioCommandMessage.class, data("e.zip", true));
		factory.createTechLogScenario3(new TechLogConfig(files.proxy(ScenarioState.class),
				rec.proxy(FileTransferSourceInfo.class), "l", "d", Arrays.asList("e.zip"), false), (n, s) -> false).start();
		assertTrue(files.next("fileReceived").startsWith("fileReceived[e.log, "));
		assertEquals("echo", read(files.arg(1)));
	}
}
