/*
 * Tests the configuration manager from CoreAssetFactory and the configuration objects bound to it
 * on the fixture's BTS connection. The scenario tests script BTS answers per request class, start
 * or stop a scenario on a CoreAssetConfiguration or CoreAssetConfiguration2, and check both the
 * callback calls recorded in order and the fields of the ScenarioCommand sent. Other tests need no
 * BTS: removal by id on a writable copy against a Site proxy placed in SiteRegistry, and how
 * ConfigNode writes a float into a DOM document. SiteRegistry and MasterFacade hold static state,
 * so each test resets it in finally.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.UnitRequestMessage;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

public class ConfigurationTest extends BtsFixture {

	private ConfigurationContainer manager;

	@Before
	public void setUp() {
		// A fresh manager per test, so units added in one test are not seen in another.
		manager = CoreAssetFactory.createConfigurationManager(conn, null);
	}

	/**
	 * The acceptance comes first, then the scenario result with the given code; the two map to
	 * onAccepted and then onSuccess or onFailure.
	 */
	private static BtsMessage[] accepted(BtsMessage req, int code) {
		return new BtsMessage[] { new ResultMessage(req.getScenarioId(), true), new ScenarioResultMessage(req.getScenarioId(), code) };
	}

	private ConfigurationCallback callback() {
		return rec.proxy(ConfigurationCallback.class);
	}

	/**
	 * The id given here is what the ScenarioCommand carries as its config id; for example, 7 is
	 * checked in startScenarioIsAcceptedThenDone.
	 */
	private CoreAssetConfiguration configuration(int id) {
		return new CoreAssetConfiguration(manager, id, 1, 2, 3, "cfg", 4, 5);
	}

	/**
	 * The unit id also becomes the config id of upload and download commands, as
	 * unitDataUploadAndDownload checks with 5.
	 */
	private CoreAssetConfiguration2 unit(int unitId) {
		return new CoreAssetConfiguration2(manager, unitId, 1, 2, "unit", 52, 53, 54);
	}

	@Test
	public void managerIsKeptPerKey() {
		// A new key object with an equal value returns the same manager, so keys are compared by
		// value; a different value yields a different manager.
		ConfigurationKey key = new ConfigurationKey("lte");
		ConfigurationContainer first = CoreAssetFactory.createConfigurationManager(conn, null, key);
		assertSame(first, CoreAssetFactory.createConfigurationManager(conn, null, new ConfigurationKey("lte")));
		assertNotSame(first, CoreAssetFactory.createConfigurationManager(conn, null, new ConfigurationKey("wcdma")));
	}

	@Test
	public void startScenarioIsAcceptedThenDone() throws Exception {
		// Starting with 49 sends command 12 and mode 69, and result 36 ends in onSuccess after
		// onAccepted.
		bts.answer(ScenarioCommand.class, req -> accepted(req, 36));
		configuration(7).startScenario(callback(), 49);
		rec.expect("onAccepted[]", "onSuccess[]");
		ScenarioCommand sent = (ScenarioCommand) bts.requests().get(0);
		assertEquals(Arrays.asList(7, 12, 69), Arrays.asList(sent.getConfigId(), sent.getCommand(), sent.getMode()));
	}

	@Test
	public void stopScenarioReportsRejectionFailureCodeAndWrongReply() throws Exception {
		// A refusal with 5 gives only onRejected[5], with no onAccepted.
		bts.answerOnce(ScenarioCommand.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 5) });
		configuration(8).stopScenario(callback(), 50);
		rec.expect("onRejected[5]");

		// Accepted with result 62: onAccepted, then onFailure carrying the result code.
		bts.answerOnce(ScenarioCommand.class, req -> accepted(req, 62));
		configuration(8).stopScenario(callback(), 63);
		rec.expect("onAccepted[]", "onFailure[62]");

		// A StatusMessage instead of the acceptance gives onFailure[28] alone; the stop command
		// sent is 13, unlike the 12 sent for a start.
		bts.answerOnce(ScenarioCommand.class, req -> new BtsMessage[] { new StatusMessage(req.getScenarioId(), 34) });
		configuration(8).stopScenario(callback(), 63);
		rec.expect("onFailure[28]");
		assertEquals(13, ((ScenarioCommand) bts.requests().get(0)).getCommand());
	}

	@Test
	public void refusedStarts() throws Exception {
		// Argument 1 is refused locally with onFailure[30], before any request is made.
		configuration(9).startScenario(callback(), 1);
		rec.expect("onFailure[30]");

		// The copy refuses to start at all, by throwing instead of calling the callback.
		try {
			((CoreAssetConfiguration) configuration(9).copy()).startScenario(callback(), 49);
			throw new AssertionError("a writable copy must not start a scenario");
		} catch (UnsupportedOperationException expected) {
			// only the read-only original runs scenarios
		}

		MasterFacade.setSnapshotActive(true);
		try {
			// The snapshot refusal is 85; the empty request list proves none of the three starts
			// reached the BTS.
			configuration(9).startScenario(callback(), 49);
			rec.expect("onFailure[85]");
		} finally {
			MasterFacade.setSnapshotActive(false);
		}
		assertTrue(bts.requests().isEmpty());
	}

	@Test
	public void unitRemovalRemovesTheUnitOrReportsTheCode() throws Exception {
		// A refused removal reports the response code 9 to the unit's observer and leaves the unit
		// registered.
		CoreAssetConfiguration2 refused = unit(3);
		refused.addListener(rec.proxy(ConfigurationObserver.class));
		manager.addUnit(refused);
		bts.answerOnce(UnitRequestMessage.class, req -> new BtsMessage[] { new ResponseMessage(req.getScenarioId(), false, 9) });
		manager.startUnitRemoval(3);
		assertEquals("onEvent[9]", rec.next("onEvent"));
		assertSame(refused, ((ConfigurationManager) manager).getUnit(3));

		// An accepted removal reports onEvent with no code and drops the unit; the second request
		// carries unit id 4.
		CoreAssetConfiguration2 removed = unit(4);
		removed.addListener(rec.proxy(ConfigurationObserver.class));
		manager.addUnit(removed);
		bts.answer(UnitRequestMessage.class, req -> new BtsMessage[] { new ResponseMessage(req.getScenarioId(), true, 0) });
		manager.startUnitRemoval(4);
		assertEquals("onEvent[]", rec.next("onEvent"));
		assertNull(((ConfigurationManager) manager).getUnit(4));
		assertEquals(4, ((UnitRequestMessage) bts.requests().get(1)).getUnitId());

		// With a snapshot active the removal reports 85 and sends nothing, so the request count
		// stays at 2.
		CoreAssetConfiguration2 kept = unit(6);
		kept.addListener(rec.proxy(ConfigurationObserver.class));
		manager.addUnit(kept);
		MasterFacade.setSnapshotActive(true);
		try {
			manager.startUnitRemoval(6);
			assertEquals("onEvent[85]", rec.next("onEvent"));
		} finally {
			MasterFacade.setSnapshotActive(false);
		}
		assertEquals(2, bts.requests().size());
	}

	@Test
	public void unitDataUploadAndDownload() throws Exception {
		// Upload and download carry the same config id but differ in command value; the refused
		// download reports onRejected[6].
		bts.answerOnce(ScenarioCommand.class, req -> accepted(req, 36));
		unit(5).startUpload(callback());
		rec.expect("onAccepted[]", "onSuccess[]");

		bts.answerOnce(ScenarioCommand.class, req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 6) });
		unit(5).startDownload(callback());
		rec.expect("onRejected[6]");

		ScenarioCommand up = (ScenarioCommand) bts.requests().get(0);
		ScenarioCommand down = (ScenarioCommand) bts.requests().get(1);
		assertEquals(Arrays.asList(5, 5), Arrays.asList(up.getConfigId(), down.getConfigId()));
		assertTrue(up.getCommand() != down.getCommand());
	}

	/**
	 * Every method other than getCarrierById returns null, so this proxy can only serve calls that
	 * expect an object or nothing.
	 */
	private static Site siteWith(CoreAssetSettings carrier) {
		return (Site) Proxy.newProxyInstance(Site.class.getClassLoader(), new Class<?>[] { Site.class },
				(proxy, method, args) -> "getCarrierById".equals(method.getName()) ? carrier : null);
	}

	@Test
	public void writableCopyRemovesItsCellAndCarrierById() {
		// The cell has id 5, while the carrier has no id of its own.
		ChildItem cell = new ChildItem() {
			public int getId() { return 5; }
			public String getName() { return "cell"; }
			public int getPriority() { return 1; }
			public void unbind(ConfigEvent owner) { }
		};
		CoreAssetSettings carrier = new CoreAssetSettings() {
			public int getPriority() { return 1; }
			public void unbind(ConfigEvent owner) { }
		};
		// removeCarrierById(6) still removes the carrier because the site proxy returns it for any
		// id, so the copy finds the carrier through the site before removing it.
		CoreAssetConfiguration copy = (CoreAssetConfiguration) configuration(10).copy();
		copy.addCell(cell);
		copy.addCarrier(carrier);
		SiteRegistry.setSite(siteWith(carrier));
		try {
			copy.removeCellById(5);
			copy.removeCarrierById(6);
		} finally {
			SiteRegistry.setSite(null);
		}
		assertTrue(copy.resolveCells().isEmpty());
		assertTrue(copy.resolveCarriers().isEmpty());
	}

	@Test
	public void cellByNameSkipsACellTheSiteNoLongerHas() {
		// Id 5 is recorded, but the site returns null for every lookup, so the name search yields
		// null rather than throwing.
		CoreAssetConfiguration config = configuration(11);
		config.addCellId(5);
		SiteRegistry.setSite(siteWith(null));
		try {
			assertNull(config.getCellByName("cell"));
		} finally {
			SiteRegistry.setSite(null);
		}
	}

	@Test
	public void floatValueIsWrittenAndMinusOneLeftBlank() throws Exception {
		// 2.5 is written as "2.5", while -1 produces an element with empty text.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		ConfigNode node = new ConfigNode(1);
		assertEquals("2.5", node.appendValueElement(doc, "v", Float.valueOf(2.5f)).getTextContent());
		assertEquals("", node.appendValueElement(doc, "v", Float.valueOf(-1f)).getTextContent());
	}
}
