/*
 * Covers several scenarios built by the factory: transferring listed device files into a local
 * folder, a file operation on named files, a single file command that can fetch a file, and a
 * controller that relays progress and result messages. Each test scripts replies on the BtsFixture
 * base station and starts a scenario. It reads the callback calls in order from the recorder and
 * then inspects the requests that reached the device. Device files are written into the base
 * station's folder so transfers have real content to copy.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.DoubleValueMessage;
import com.nokia.em.bts.coreasset.message.FileCommandRequest;
import com.nokia.em.bts.coreasset.message.RunCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class FileOperationScenariosTest extends BtsFixture {

	/**
	 * A fresh temporary target folder for each test, created in setUp and used as the destination
	 * of transfers and file commands.
	 */
	private File local;

	@Before
	public void setUp() throws Exception {
		local = Files.createTempDirectory("local").toFile();
	}

	private static FileEntry entry(String path) {
		FileEntry e = new FileEntry();
		e.setPath(path);
		e.setName(new File(path).getName());
		e.setType("f");
		e.setCategory("c");
		return e;
	}

	@Test
	public void fileTransferFetchesListedFilesIntoTheFolder() throws Exception {
		// The entry path logs/x.txt must match this file under the device folder for the transfer
		// to find and copy it.
		write(bts.deviceFolder(), "logs/x.txt", "xray");
		bts.answer(ScenarioCommandMessage.class, new FileDataMessage(0, 36, Arrays.asList(entry("logs/x.txt")), true));
		bts.answer(FileTransferMessage.class, new ResultMessage(0, true));
		factory.createFileTransferScenario(rec.proxy(FileTransferCallback.class), "logs", local).start();
		assertEquals("onFileStarted[logs/x.txt]", rec.next());
		// The received callback names the local folder and the device path. The content is stored
		// under the bare name x.txt directly in the local folder, not under logs.
		assertEquals("onFileReceived[" + local.getAbsolutePath() + ", logs/x.txt]", rec.next());
		assertEquals("onCompleted[]", rec.next());
		assertEquals("xray", read(new File(local, "x.txt")));
		assertEquals(Arrays.asList("logs/x.txt"), sent(FileTransferMessage.class).getFileNames());
	}

	@Test
	public void fileTransferSkipsMissingFileWithoutShiftingNamesAndReportsErrors() throws Exception {
		// Only logs/y.txt exists while logs/none.txt is listed first. The started and received
		// callbacks and the transfer request must all name logs/y.txt, which shows the skipped
		// entry does not shift names onto the wrong file.
		write(bts.deviceFolder(), "logs/y.txt", "yankee");
		bts.answerOnce(ScenarioCommandMessage.class,
				new FileDataMessage(0, 36, Arrays.asList(entry("logs/none.txt"), entry("logs/y.txt")), true));
		bts.answer(FileTransferMessage.class, new ResultMessage(0, true));
		factory.createFileTransferScenario(rec.proxy(FileTransferCallback.class), 7).start();
		assertEquals("onFileStarted[logs/y.txt]", rec.next());
		assertTrue(rec.next().endsWith(", logs/y.txt]"));
		assertEquals("onCompleted[]", rec.next());
		assertEquals(Arrays.asList("logs/y.txt"), sent(FileTransferMessage.class).getFileNames());

		// An ErrorMessage answer to the command is reported as onStatus 68.
		bts.answerOnce(ScenarioCommandMessage.class, new ErrorMessage(0));
		factory.createFileTransferScenario(rec.proxy(FileTransferCallback.class), 7).start();
		assertEquals("onStatus[68]", rec.next());
		// A FileDataMessage with 27 and a null entry list makes the overload with three numbers
		// report onStatus 66, not the 27 from the reply.
		bts.answerOnce(ScenarioCommandMessage.class, new FileDataMessage(0, 27, null, true));
		factory.createFileTransferScenario(rec.proxy(FileTransferCallback.class), 7, 1, 0).start();
		assertEquals("onStatus[66]", rec.next());
	}

	@Test
	public void fileOperationOnAListOfFiles() throws Exception {
		// Both names go into the single ScenarioRequest sent. Below, a refusal passes its 9 on to
		// onError, while an ErrorMessage gives 68.
		bts.answerOnce(ScenarioRequest.class, new ResultMessage(0, true));
		factory.createFileOperationScenario(rec.proxy(FileOperationCallback.class), Arrays.asList("a", "b")).start();
		assertEquals("onCompleted[]", rec.next());
		assertEquals(Arrays.asList("a", "b"), ((ScenarioRequest) bts.requests().get(0)).getFileNames());
		bts.answerOnce(ScenarioRequest.class, new ResultMessage(0, false, 9));
		factory.createFileOperationScenario(rec.proxy(FileOperationCallback.class), Arrays.asList("a")).start();
		assertEquals("onError[9]", rec.next());
		bts.answerOnce(ScenarioRequest.class, new ErrorMessage(0));
		factory.createFileOperationScenario(rec.proxy(FileOperationCallback.class), Arrays.asList("a")).start();
		assertEquals("onError[68]", rec.next());
	}

	@Test
	public void fileCommandFetchesTheNamedFile() throws Exception {
		write(bts.deviceFolder(), "dir/r.bin", "romeo");
		File target = new File(local, "copy.bin");
		// answer keeps this positive reply for every later FileCommandRequest in this test,
		// including the dir/none run.
		bts.answer(FileCommandRequest.class, new ResultMessage(0, true));
		// Index 2 and command get are copied into the request. The named device file is fetched to
		// target's path, and fileReceived is reported before completed.
		factory.createFileOperation(rec.proxy(FileCommandCallback.class), 2, "get", true, "dir/r.bin", target.getPath(), "f",
				5000L).start();
		assertEquals("fileReceived[" + target.getPath() + "]", rec.next());
		assertEquals("completed[]", rec.next());
		assertEquals("romeo", read(target));
		FileCommandRequest sent = (FileCommandRequest) bts.requests().get(0);
		assertEquals(2, sent.getTargetIndex());
		assertEquals("get", sent.getCommand());
		assertEquals(Arrays.asList("dir/r.bin"), sent(FileTransferMessage.class).getFileNames());

		// dir/none is not in the device folder, so the fetch fails with 404 even though the
		// command itself still gets the positive reply.
		factory.createFileOperation(rec.proxy(FileCommandCallback.class), 2, "get", true, "dir/none", target.getPath(), "f")
				.start();
		assertEquals("failed[404]", rec.next());
		bts.answerOnce(FileCommandRequest.class, new ResultMessage(0, false, 12));
		// The short overload with only an index and a command forwards the refusal's 12 to failed.
		factory.createFileOperation(rec.proxy(FileCommandCallback.class), 2, "rm").start();
		assertEquals("failed[12]", rec.next());
	}

	/**
	 * Builds an anonymous CoreAssetMessage over an empty element whose type, subtype and value are
	 * fixed by the arguments, so a test can feed the controller any result.
	 */
	private static CoreAssetMessage result(final int type, final int subtype, final String value) throws Exception {
		return new CoreAssetMessage(0, element()) {
			@Override
			public int getTypeCode() {
				return type;
			}

			@Override
			public int getSubtypeCode() {
				return subtype;
			}

			@Override
			public String getValue() {
				return value;
			}
		};
	}

	@Test
	public void controllerReportsProgressAndResult() throws Exception {
		// A progress message with a fixed value of 0.5, which must reach notifyProgress unchanged.
		DoubleValueMessage progress = new DoubleValueMessage(0, element()) {
			@Override
			public double getValue() {
				return 0.5;
			}
		};
		// A result of type 36 goes to notifyResult with its subtype and value. The type 37 result
		// further down goes to notifyStatus with all three values instead.
		bts.answerOnce(RunCommandMessage.class, progress, result(36, 3, "v"));
		// Per the asserts below, 5 becomes the request's primary id and the last argument, 7, its
		// secondary id.
		factory.createScenarioController(rec.proxy(ControllerCallback.class), 5, 2000L, 7L).start();
		assertEquals("notifyProgress[0.5]", rec.next());
		assertEquals("notifyResult[3, v]", rec.next());
		RunCommandMessage sent = (RunCommandMessage) bts.requests().get(0);
		assertEquals(5, sent.getPrimaryId());
		assertEquals(7, sent.getSecondaryId());

		bts.answerOnce(RunCommandMessage.class, result(37, 1, "x"));
		factory.createScenarioController(rec.proxy(ControllerCallback.class), 5, 2000L).start();
		assertEquals("notifyStatus[37, 1, x]", rec.next());
		// The single scripted answer was used by the previous run, so this controller gets no
		// reply and, with 200 passed, reports notifyStatus 68, 94 and an empty value.
		factory.createScenarioController(rec.proxy(ControllerCallback.class), 5, 200L).start();
		assertEquals("notifyStatus[68, 94, ]", rec.next());
	}
}
