package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage2;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ConfirmRequest;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.standin.BaseStation;

public class CommissioningTest {

	private BtsConnection conn;
	private BaseStation bts;
	private CommissioningService service;

	@Before
	public void setUp() {
		conn = CoreAssetFactory.createConnection();
		bts = new BaseStation(conn);
		service = CoreAssetFactory.createCommissioningService(conn);
	}

	/** Records the listener calls; done on the first final one. */
	static class Recorder implements CommissioningListener {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		volatile List<FileEntry> files;

		@Override public void notifyResult(int code) { events.add("result " + code); done.countDown(); }
		@Override public void notifyFilesFetched(List<FileEntry> f) { files = f; events.add("files"); done.countDown(); }
		@Override public void notifyStatus(int code) { events.add("status " + code); done.countDown(); }
		@Override public void notifySuccess() { events.add("success"); }
		@Override public void notifyCompleted() { events.add("completed"); done.countDown(); }
		@Override public void notifyError(int code) { events.add("error " + code); done.countDown(); }

		List<String> await() throws InterruptedException {
			assertTrue("no final notification", done.await(5, TimeUnit.SECONDS));
			return events;
		}
	}

	private static BtsMessage[] ok(BtsMessage req, BtsMessage second) {
		return new BtsMessage[] { new ResultMessage(req.getScenarioId(), true), second };
	}

	private int lastScenarioId() {
		List<BtsMessage> sent = bts.requests();
		return sent.get(sent.size() - 1).getScenarioId();
	}

	@Test
	public void fetchBtsInfoGivesTheFileListAndBtsId() throws Exception {
		FileEntry config = new FileEntry("10.0.0.1", 21, "user", "pw".toCharArray());
		bts.answer(CreateScenarioRequest.class,
				req -> ok(req, new FileListResponse(req.getScenarioId(), 42, Arrays.asList(config))));
		Recorder listener = new Recorder();
		service.fetchBtsInfo(listener);
		assertEquals(Arrays.asList("files"), listener.await());
		assertEquals(Arrays.asList(config), listener.files);
		assertEquals(42, conn.getBTSId());
		assertEquals("10.0.0.1", ScenarioFactoryImpl.getDefaultConfig().getAddress());
	}

	@Test
	public void fetchBtsInfoReportsRefusalAndWrongReply() throws Exception {
		bts.answerOnce(CreateScenarioRequest.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 7) });
		Recorder refused = new Recorder();
		service.fetchBtsInfo(refused);
		assertEquals(Arrays.asList("result 7"), refused.await());

		bts.answerOnce(CreateScenarioRequest.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 34) });
		Recorder wrong = new Recorder();
		service.fetchBtsInfo(wrong);
		assertEquals(Arrays.asList("result 28"), wrong.await());
	}

	@Test
	public void transferFileIsFetchedAndParsed() throws Exception {
		File local = File.createTempFile("commissioning", ".xml");
		local.deleteOnExit();
		Files.write(local.toPath(), "<plan/>".getBytes("UTF-8"));
		FileEntry entry = new FileEntry();
		entry.setPath(local.getPath());
		bts.answer(StartTransferMessage.class, req -> ok(req, new CoreAssetConfigMessage2(req.getScenarioId(), 36)));
		bts.answer(ConfirmRequest.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 34) });

		Recorder listener = new Recorder();
		service.transferFile(listener, entry, null, true);
		assertEquals(Arrays.asList("success", "completed"), listener.await());
		File onDevice = new File(bts.deviceFolder(), local.getName());
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(onDevice.toPath()));
	}

	@Test
	public void transferFileFailuresDeleteTheScenario() throws Exception {
		File local = File.createTempFile("commissioning", ".xml");
		local.deleteOnExit();
		FileEntry entry = new FileEntry();
		entry.setPath(local.getPath());

		bts.answerOnce(StartTransferMessage.class, req -> ok(req, new CoreAssetConfigMessage2(req.getScenarioId(), 5)));
		Recorder failed = new Recorder();
		service.transferFile(failed, entry, null, false);
		assertEquals(Arrays.asList("status 301"), failed.await());
		assertFalse(((BTSConnectionImpl) conn).deliver(lastScenarioId(), new StatusMessage(0, 0)));

		bts.answerOnce(StartTransferMessage.class, req -> ok(req, new StatusMessage(req.getScenarioId(), 36)));
		Recorder wrong = new Recorder();
		service.transferFile(wrong, entry, null, false);
		assertEquals(Arrays.asList("status 28"), wrong.await());
		assertFalse(((BTSConnectionImpl) conn).deliver(lastScenarioId(), new StatusMessage(0, 0)));

		bts.answerOnce(StartTransferMessage.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 3) });
		Recorder refused = new Recorder();
		service.transferFile(refused, entry, null, false);
		assertEquals(Arrays.asList("status 302"), refused.await());

		bts.answerOnce(StartTransferMessage.class, req -> ok(req, new CoreAssetConfigMessage2(req.getScenarioId(), 36)));
		bts.answerOnce(ConfirmRequest.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 9) });
		Recorder unparsed = new Recorder();
		service.transferFile(unparsed, entry, null, true);
		assertEquals(Arrays.asList("success", "error 9"), unparsed.await());
	}

	@Test
	public void nothingIsSentWhileASnapshotIsActive() throws Exception {
		MasterFacade.setSnapshotActive(true);
		try {
			Recorder fetch = new Recorder();
			service.fetchBtsInfo(fetch);
			assertEquals(Arrays.asList("result 85"), fetch.await());
			Recorder transfer = new Recorder();
			service.transferFile(transfer, new FileEntry(), null, false);
			assertEquals(Arrays.asList("status 85"), transfer.await());
		} finally {
			MasterFacade.setSnapshotActive(false);
		}
		assertTrue(bts.requests().isEmpty());
	}
}
