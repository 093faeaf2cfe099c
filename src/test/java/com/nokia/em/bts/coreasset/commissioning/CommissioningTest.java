/*
 * Exercises the commissioning service that CoreAssetFactory builds on the fixture's BTS
 * connection. Each test scripts the fixture's BTS to answer a request class, calls fetchBtsInfo or
 * transferFile, and checks the listener calls that rec records, in order. Most answers are an
 * accepting ResultMessage followed by a second message, so the tests can vary acceptance, refusal
 * with a code, a second reply of the wrong type and an active snapshot. The snapshot flag on
 * MasterFacade is static, so it is set and cleared inside try/finally.
 */
package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TransferResultMessage;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ConfirmRequest;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

public class CommissioningTest extends BtsFixture {

	private CommissioningService service;

	/**
	 * A new service per test, so no scenario or listener state is carried from one test into the
	 * next.
	 */
	@Before
	public void setUp() {
		service = CoreAssetFactory.createCommissioningService(conn);
	}

	/**
	 * Each call returns a new proxy, but calls on all of them are recorded by the same rec, in the
	 * order they arrive.
	 */
	private CommissioningListener listener() {
		return rec.proxy(CommissioningListener.class);
	}

	/**
	 * The first message accepts the request and the second carries the outcome; both take the
	 * request's scenario id so they belong to the scenario that sent it.
	 */
	private static BtsMessage[] ok(BtsMessage req, BtsMessage second) {
		return new BtsMessage[] { new ResultMessage(req.getScenarioId(), true), second };
	}

	/**
	 * Takes the scenario id of the newest request seen by the BTS; it throws if nothing was sent.
	 */
	private int lastScenarioId() {
		List<BtsMessage> sent = bts.requests();
		return sent.get(sent.size() - 1).getScenarioId();
	}

	@Test
	public void fetchBtsInfoGivesTheFileListAndBtsId() throws Exception {
		FileEntry config = new FileEntry("10.0.0.1", 21, "user", "pw".toCharArray());
		bts.answer(CreateScenarioRequest.class,
				req -> ok(req, new FileListResponse(req.getScenarioId(), 42, Arrays.asList(config))));
		service.fetchBtsInfo(listener());
		rec.expect("notifyFilesFetched[*");
		assertEquals(Arrays.asList(config), rec.arg(0));
		assertEquals(42, conn.getBTSId());
		assertEquals("10.0.0.1", ScenarioFactoryImpl.getDefaultConfig().getAddress());
	}

	@Test
	public void fetchBtsInfoReportsRefusalAndWrongReply() throws Exception {
		// A refusal passes its own code through (7), while a StatusMessage where the acceptance
		// belongs is reported as 28 and not as its own 34.
		bts.answerOnce(CreateScenarioRequest.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 7) });
		service.fetchBtsInfo(listener());
		rec.expect("notifyResult[7]");

		bts.answerOnce(CreateScenarioRequest.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 34) });
		service.fetchBtsInfo(listener());
		rec.expect("notifyResult[28]");
	}

	@Test
	public void transferFileIsFetchedAndParsed() throws Exception {
		// The temporary file holds a short XML body so the device copy can be compared byte for
		// byte.
		File local = File.createTempFile("commissioning", ".xml");
		local.deleteOnExit();
		Files.write(local.toPath(), "<plan/>".getBytes("UTF-8"));
		FileEntry entry = new FileEntry();
		entry.setPath(local.getPath());
		// With transfer result 36 and status 34 answering the confirm request, the listener gets
		// notifySuccess and then notifyCompleted.
		bts.answer(StartTransferMessage.class, req -> ok(req, new TransferResultMessage(req.getScenarioId(), 36)));
		bts.answer(ConfirmRequest.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 34) });

		service.transferFile(listener(), entry, null, true);
		rec.expect("notifySuccess[]", "notifyCompleted[]");
		// The file lands in the device folder under the local file's name.
		File onDevice = new File(bts.deviceFolder(), local.getName());
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(onDevice.toPath()));
	}

	@Test
	public void transferFileFailuresDeleteTheScenario() throws Exception {
		File local = File.createTempFile("commissioning", ".xml");
		local.deleteOnExit();
		FileEntry entry = new FileEntry();
		entry.setPath(local.getPath());

		// Transfer result 5 is reported as 301; deliver then returns false, so nothing is left
		// listening under that scenario id.
		bts.answerOnce(StartTransferMessage.class, req -> ok(req, new TransferResultMessage(req.getScenarioId(), 5)));
		service.transferFile(listener(), entry, null, false);
		rec.expect("notifyStatus[301]");
		assertFalse(((BTSConnectionImpl) conn).deliver(lastScenarioId(), new StatusMessage(0, 0)));

		// A StatusMessage in place of the transfer result gives 28, and the scenario is again gone
		// afterwards.
		bts.answerOnce(StartTransferMessage.class, req -> ok(req, new StatusMessage(req.getScenarioId(), 36)));
		service.transferFile(listener(), entry, null, false);
		rec.expect("notifyStatus[28]");
		assertFalse(((BTSConnectionImpl) conn).deliver(lastScenarioId(), new StatusMessage(0, 0)));

		// A refusal with code 3 is reported as 302 rather than as 3.
		bts.answerOnce(StartTransferMessage.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 3) });
		service.transferFile(listener(), entry, null, false);
		rec.expect("notifyStatus[302]");

		bts.answerOnce(StartTransferMessage.class, req -> ok(req, new TransferResultMessage(req.getScenarioId(), 36)));
		// When the confirm answer is status 9, success has already been reported, so
		// notifyError[9] follows it.
		bts.answerOnce(ConfirmRequest.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 9) });
		service.transferFile(listener(), entry, null, true);
		rec.expect("notifySuccess[]", "notifyError[9]");
	}

	@Test
	public void nothingIsSentWhileASnapshotIsActive() throws Exception {
		// Both calls report 85; the finally block clears the flag so later tests can send.
		MasterFacade.setSnapshotActive(true);
		try {
			service.fetchBtsInfo(listener());
			rec.expect("notifyResult[85]");
			service.transferFile(listener(), new FileEntry(), null, false);
			rec.expect("notifyStatus[85]");
		} finally {
			MasterFacade.setSnapshotActive(false);
		}
		// The empty request list shows that the snapshot refusal comes before anything is sent.
		assertTrue(bts.requests().isEmpty());
	}
}
