/*
 * Checks the software upload, download, handle and management scenarios built by the fixture's
 * factory against its simulated device. Each test scripts the device's replies with bts.answer or
 * bts.answerOnce, keyed by the request class. It then starts or cancels a scenario whose listener
 * is a recording proxy from rec. Finally it compares the recorded calls, in order, with the
 * expected name[args] strings, and sometimes also checks the requests the device received or the
 * files it holds.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.TransferResultMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatus;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.SoftwareDownloadRequest;
import com.nokia.em.bts.coreasset.message.SoftwareHandleRequest;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.coreasset.message.TransferMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The fields bts, factory and rec and the helpers write, read, waitFor and element are not
 * declared here; they come from BtsFixture.
 */
public class SoftwareScenariosTest extends BtsFixture {

	@Test
	public void uploadPutsTheFileOnTheDevice() throws Exception {
		File sw = write(Files.createTempDirectory("sw").toFile(), "sw.bin", "software");
		// Three replies are scripted for the upload request: acceptance, a progress value of 50
		// and a transfer result of 36. They surface as transferStarted, progressChanged[50.0] and
		// transferCompleted with the local file.
		bts.answer(StartTransferMessage.class, new ResultMessage(0, true), new FloatValueMessage(0, 50f),
				new TransferResultMessage(0, 36));
		// The third argument, true, is what the device later sees as isForce() on the
		// StartTransferMessage.
		factory.createSoftwareUpload(rec.proxy(FileTransferSourceInfo.class), sw, true).start();
		assertEquals("transferStarted[]", rec.next());
		assertEquals("progressChanged[50.0]", rec.next());
		assertEquals("transferCompleted[" + sw + "]", rec.next());
		// Only the bare name sw.bin travels, so the copy must appear directly in the device folder
		// with the same content.
		assertEquals("software", read(new File(bts.deviceFolder(), "sw.bin")));
		// requests() holds what the device received, in order, so index 0 is the upload request
		// itself.
		StartTransferMessage sent = (StartTransferMessage) bts.requests().get(0);
		assertEquals("sw.bin", sent.getEntry().getName());
		assertTrue(sent.isForce());
	}

	@Test
	public void uploadRefusedOrFailedOrCancelled() throws Exception {
		File sw = write(Files.createTempDirectory("sw").toFile(), "sw.bin", "software");
		// A refusal with code 7 reaches the listener unchanged, as transferRejected[7].
		bts.answerOnce(StartTransferMessage.class, new ResultMessage(0, false, 7));
		factory.createSoftwareUpload(rec.proxy(FileTransferSourceInfo.class), sw, false).start();
		assertEquals("transferRejected[7]", rec.next());
		// A one-element array, because the lambda below may only capture an effectively final
		// variable but still has to store a value.
		final int[] mode = new int[1];
		// This is the same accept-then-result sequence as the successful upload, but with 37
		// instead of 36, which turns completion into transferFailed[301, null].
		bts.answerOnce(StartTransferMessage.class, new ResultMessage(0, true), new TransferResultMessage(0, 37));
		factory.createSoftwareUpload(rec.proxy(FileTransferSourceInfo.class), m -> mode[0] = 1 + m, sw, false).start();
		// The first recorded call of this upload is skipped and not checked.
		rec.next();
		assertEquals("transferFailed[301, null]", rec.next());
		// The extra callback given to this overload was called, leaving mode[0] at 1.
		assertEquals(1, mode[0]);
		// cancel() is called on a scenario that was never started; the only reply scripted for it
		// is a successful answer to CreateScenarioMessage.
		bts.answerOnce(CreateScenarioMessage.class, new ResultMessage(0, true));
		factory.createSoftwareUpload(rec.proxy(FileTransferSourceInfo.class), sw, false).cancel();
		assertEquals("transferCancelled[]", rec.next());
	}

	@Test
	public void downloadReceivesTheAnnouncedFile() throws Exception {
		// The device can only send what is in its folder, so the announced file is placed there
		// first.
		write(bts.deviceFolder(), "sw2.bin", "download");
		FileEntry e = new FileEntry();
		e.setName("sw2.bin");
		bts.answer(SoftwareDownloadRequest.class, new TransferMessage(0, e, true));
		factory.createSoftwareDownload(rec.proxy(FileTransferSourceInfo.class)).start();
		assertEquals("transferStarted[]", rec.next());
		// Skips to the transferCompleted call; rec.arg(0) is its first argument, a path to the
		// local copy.
		rec.next("transferCompleted");
		assertEquals("download", read(new File((String) rec.arg(0))));
		// The device may receive the follow-up request after the completion callback, so the test
		// polls until a second request exists.
		waitFor(() -> bts.requests().size() > 1);
		assertEquals(Arrays.asList("sw2.bin"), ((FileTransferMessage) bts.requests().get(1)).getFileNames());

		// The same announcement with false instead of true gives reportResult with the file name,
		// and no transferStarted is recorded first.
		bts.answerOnce(SoftwareDownloadRequest.class, new TransferMessage(0, e, false));
		factory.createSoftwareDownload(rec.proxy(FileTransferSourceInfo.class)).start();
		assertEquals("reportResult[sw2.bin]", rec.next());
		// An ErrorMessage in place of the announcement is reported as reportStatus[37].
		bts.answerOnce(SoftwareDownloadRequest.class, new ErrorMessage(0));
		factory.createSoftwareDownload(rec.proxy(FileTransferSourceInfo.class)).start();
		assertEquals("reportStatus[37]", rec.next());
	}

	@Test
	public void softwareHandleReportsTheResult() throws Exception {
		// Acceptance gives reportStatus[36]; a refusal with code 4 gives requestFailed[4],
		// carrying the same code.
		bts.answerOnce(SoftwareHandleRequest.class, new ResultMessage(0, true));
		factory.createSoftwareHandle(rec.proxy(FileTransferSourceInfo.class)).start();
		assertEquals("reportStatus[36]", rec.next());
		bts.answerOnce(SoftwareHandleRequest.class, new ResultMessage(0, false, 4));
		factory.createSoftwareHandle(rec.proxy(FileTransferSourceInfo.class)).start();
		assertEquals("requestFailed[4]", rec.next());
	}

	@Test
	public void softwareManagementBusyThenComplete() throws Exception {
		// The anonymous subclass fixes getState() at 36. Paired with the five-argument
		// ResultMessage whose last flag is true, this second reply yields onComplete. When an
		// ErrorMessage takes its place, onStatus[68, ] is reported instead.
		CoreAssetStatus done = new CoreAssetStatus(0, element()) {
			@Override
			public int getState() {
				return 36;
			}
		};
		bts.answerOnce(ScenarioRequestMessage.class, new ResultMessage(0, true, 0, null, true), done);
		factory.createSoftwareManagement(rec.proxy(SoftwareManagementListener.class)).start();
		assertEquals("onComplete[]", rec.next());
		// Without that trailing flag, the result code 12 is reported directly as onResult[12], and
		// no second reply is scripted.
		bts.answerOnce(ScenarioRequestMessage.class, new ResultMessage(0, true, 12));
		factory.createSoftwareManagement(rec.proxy(SoftwareManagementListener.class)).start();
		assertEquals("onResult[12]", rec.next());
		bts.answerOnce(ScenarioRequestMessage.class, new ResultMessage(0, true, 0, null, true), new ErrorMessage(0));
		factory.createSoftwareManagement(rec.proxy(SoftwareManagementListener.class)).start();
		assertEquals("onStatus[68, ]", rec.next());
		// An ErrorMessage as the first and only reply gives onError[68], the same 68 that the
		// ErrorMessage gave as a second reply.
		bts.answerOnce(ScenarioRequestMessage.class, new ErrorMessage(0));
		factory.createSoftwareManagement(rec.proxy(SoftwareManagementListener.class)).start();
		assertEquals("onError[68]", rec.next());
	}
}
