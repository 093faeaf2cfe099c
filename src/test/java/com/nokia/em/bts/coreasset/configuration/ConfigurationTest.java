package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.UnitRequestMessage;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.standin.BaseStation;

public class ConfigurationTest {

	private BtsConnection conn;
	private BaseStation bts;
	private ConfigurationContainer manager;

	@Before
	public void setUp() {
		conn = CoreAssetFactory.createConnection();
		bts = new BaseStation(conn);
		manager = CoreAssetFactory.createConfigurationManager(conn, null);
	}

	/** Records what a ConfigurationCallback is told; done on the first final call. */
	static class Recorder implements ConfigurationCallback {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);

		@Override public void onAccepted() { events.add("accepted"); }
		@Override public void onRejected(int reason) { events.add("rejected " + reason); done.countDown(); }
		@Override public void onSuccess() { events.add("success"); done.countDown(); }
		@Override public void onFailure(int code) { events.add("failure " + code); done.countDown(); }

		List<String> await() throws InterruptedException {
			assertTrue("no final callback", done.await(5, TimeUnit.SECONDS));
			return events;
		}
	}

	/** Records what a ConfigurationObserver is told by the unit removal. */
	static class Observer implements ConfigurationObserver {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);

		@Override public void changed(ConfigEvent event) { }
		@Override public void reset() { }
		@Override public void rangeChanged(int fromId, int toId) { }
		@Override public void pairChanged(int sourceId, int targetId) { }
		@Override public void onEvent(int code) { events.add("event " + code); done.countDown(); }
		@Override public void onEvent() { events.add("removed"); done.countDown(); }

		List<String> await() throws InterruptedException {
			assertTrue("observer not told", done.await(5, TimeUnit.SECONDS));
			return events;
		}
	}

	private static BtsMessage[] accepted(BtsMessage req, int code) {
		return new BtsMessage[] { new ResultMessage(req.getScenarioId(), true), new ScenarioResultMessage(req.getScenarioId(), code) };
	}

	private CoreAssetConfiguration configuration(int id) {
		return new CoreAssetConfiguration(manager, id, 1, 2, 3, "cfg", 4, 5);
	}

	private CoreAssetConfiguration2 unit(int unitId) {
		return new CoreAssetConfiguration2(manager, unitId, 1, 2, "unit", 52, 53, 54);
	}

	@Test
	public void managerIsKeptPerKey() {
		ConfigurationKey key = new ConfigurationKey("lte");
		ConfigurationContainer first = CoreAssetFactory.createConfigurationManager(conn, null, key);
		assertSame(first, CoreAssetFactory.createConfigurationManager(conn, null, new ConfigurationKey("lte")));
		assertNotSame(first, CoreAssetFactory.createConfigurationManager(conn, null, new ConfigurationKey("wcdma")));
	}

	@Test
	public void startScenarioIsAcceptedThenDone() throws Exception {
		bts.answer(ScenarioCommand.class, req -> accepted(req, 36));
		Recorder cb = new Recorder();
		configuration(7).startScenario(cb, 49);
		assertEquals(Arrays.asList("accepted", "success"), cb.await());
		ScenarioCommand sent = (ScenarioCommand) bts.requests().get(0);
		assertEquals(Arrays.asList(7, 12, 69), Arrays.asList(sent.getConfigId(), sent.getCommand(), sent.getMode()));
	}

	@Test
	public void stopScenarioReportsRejectionFailureCodeAndWrongReply() throws Exception {
		bts.answerOnce(ScenarioCommand.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 5) });
		Recorder rejected = new Recorder();
		configuration(8).stopScenario(rejected, 50);
		assertEquals(Arrays.asList("rejected 5"), rejected.await());

		bts.answerOnce(ScenarioCommand.class, req -> accepted(req, 62));
		Recorder failed = new Recorder();
		configuration(8).stopScenario(failed, 63);
		assertEquals(Arrays.asList("accepted", "failure 62"), failed.await());

		bts.answerOnce(ScenarioCommand.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 34) });
		Recorder wrong = new Recorder();
		configuration(8).stopScenario(wrong, 63);
		assertEquals(Arrays.asList("failure 28"), wrong.await());
		assertEquals(13, ((ScenarioCommand) bts.requests().get(0)).getCommand());
	}

	@Test
	public void refusedStarts() throws Exception {
		Recorder badPriority = new Recorder();
		configuration(9).startScenario(badPriority, 1);
		assertEquals(Arrays.asList("failure 30"), badPriority.await());

		try {
			((CoreAssetConfiguration) configuration(9).copy()).startScenario(new Recorder(), 49);
			throw new AssertionError("a writable copy must not start a scenario");
		} catch (UnsupportedOperationException expected) {
			// only the read-only original runs scenarios
		}

		MasterFacade.setSnapshotActive(true);
		try {
			Recorder snapshot = new Recorder();
			configuration(9).startScenario(snapshot, 49);
			assertEquals(Arrays.asList("failure 85"), snapshot.await());
		} finally {
			MasterFacade.setSnapshotActive(false);
		}
		assertTrue(bts.requests().isEmpty());
	}

	@Test
	public void unitRemovalRemovesTheUnitOrReportsTheCode() throws Exception {
		CoreAssetConfiguration2 refused = unit(3);
		Observer refusedObserver = new Observer();
		refused.addListener(refusedObserver);
		manager.addUnit(refused);
		bts.answerOnce(UnitRequestMessage.class, req -> new BtsMessage[] { new ResponseMessage(req.getScenarioId(), false, 9) });
		manager.startUnitRemoval(3);
		assertEquals(Arrays.asList("event 9"), refusedObserver.await());
		assertSame(refused, ((ConfigurationManager) manager).getUnit(3));

		CoreAssetConfiguration2 removed = unit(4);
		Observer removedObserver = new Observer();
		removed.addListener(removedObserver);
		manager.addUnit(removed);
		bts.answer(UnitRequestMessage.class, req -> new BtsMessage[] { new ResponseMessage(req.getScenarioId(), true, 0) });
		manager.startUnitRemoval(4);
		assertEquals(Arrays.asList("removed"), removedObserver.await());
		assertNull(((ConfigurationManager) manager).getUnit(4));
		assertEquals(4, ((UnitRequestMessage) bts.requests().get(1)).getUnitId());

		CoreAssetConfiguration2 kept = unit(6);
		Observer snapshotObserver = new Observer();
		kept.addListener(snapshotObserver);
		manager.addUnit(kept);
		MasterFacade.setSnapshotActive(true);
		try {
			manager.startUnitRemoval(6);
			assertEquals(Arrays.asList("event 85"), snapshotObserver.await());
		} finally {
			MasterFacade.setSnapshotActive(false);
		}
		assertEquals(2, bts.requests().size());
	}

	@Test
	public void unitDataUploadAndDownload() throws Exception {
		bts.answerOnce(ScenarioCommand.class, req -> accepted(req, 36));
		Recorder upload = new Recorder();
		unit(5).startUpload(upload);
		assertEquals(Arrays.asList("accepted", "success"), upload.await());

		bts.answerOnce(ScenarioCommand.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 6) });
		Recorder download = new Recorder();
		unit(5).startDownload(download);
		assertEquals(Arrays.asList("rejected 6"), download.await());

		ScenarioCommand up = (ScenarioCommand) bts.requests().get(0);
		ScenarioCommand down = (ScenarioCommand) bts.requests().get(1);
		assertEquals(Arrays.asList(5, 5), Arrays.asList(up.getConfigId(), down.getConfigId()));
		assertTrue(up.getCommand() != down.getCommand());
	}

	@Test
	public void floatValueIsWrittenAndMinusOneLeftBlank() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		ConfigNode node = new ConfigNode(1);
		assertEquals("2.5", node.appendValueElement(doc, "v", Float.valueOf(2.5f)).getTextContent());
		assertEquals("", node.appendValueElement(doc, "v", Float.valueOf(-1f)).getTextContent());
	}
}
