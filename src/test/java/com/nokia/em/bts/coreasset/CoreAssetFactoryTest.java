/*
 * Covers three kinds of CoreAssetFactory behaviour: the shared scenario factory follows the latest
 * connection; created connections carry the message parser, or replay a snapshot while the
 * snapshot flag is on; and the certificate service is withheld while a setting is enabled. The
 * snapshot flag, the setting and the registered service are global, so each is reset in a finally
 * block.
 */
package com.nokia.em.bts.coreasset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CoreAssetMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.certificate.CertificateService;

public class CoreAssetFactoryTest {

	@Test
	public void sharedScenarioFactoryIsRepointedAtTheLatestConnection() throws Exception {
		BtsConnection first = CoreAssetFactory.createConnection();
		BaseStation firstBts = new BaseStation(first);
		// Built directly and started, so that the only CreateScenarioRequest answer, a failed
		// ResultMessage with code 7, comes from this connection's BaseStation.
		BTSConnectionImpl second = new BTSConnectionImpl(null, true);
		second.start();
		BaseStation secondBts = new BaseStation(second);
		secondBts.answer(CreateScenarioRequest.class,
				req -> new BtsMessage[] { new ResultMessage(req.getScenarioId(), false, 7) });

		Scenario2 factory = CoreAssetFactory.getScenario(first);
		// The same factory object is returned for the second connection and sends through it from
		// then on.
		assertSame(factory, CoreAssetFactory.getScenario(second, TargetType.BTS));
		Recorder rec = new Recorder();
		factory.createCommissioning(rec.proxy(CommissioningCallback.class)).start();
		// Error 7 shows the commissioning request reached the second connection; the first
		// BaseStation must have seen no requests.
		rec.expect("onError[7]");
		assertTrue(firstBts.requests().isEmpty());
		// One scenario per TargetType value.
		assertEquals(TargetType.values().length, CoreAssetFactory.createAllScenarios(first).size());
	}

	@Test
	public void connectionsCarryTheParserOrReplayTheSnapshot() {
		BtsConnection conn = CoreAssetFactory.createConnection(null, true);
		// The connection must list a CoreAssetMessageParser among its message factories and report
		// itself connected.
		assertTrue(((BTSConnectionImpl) conn).getMessageFactories().stream().anyMatch(p -> p instanceof CoreAssetMessageParser));
		assertTrue(conn.isBTSConnected());
		MasterFacade.setSnapshotActive(true);
		try {
			assertTrue(CoreAssetFactory.createConnection(null) instanceof SnapshotBTSConnectionImpl);
		} finally {
			MasterFacade.setSnapshotActive(false);
		}
	}

	@Test
	public void certificateServiceIsWithheldWhileTheSettingIsOn() {
		CertificateService certificates = new CertificateService() { };
		PoseidonRuntime.getInstance().registerService(certificates, "certificates", false);
		try {
			assertSame(certificates, CoreAssetFactory.getCertificateService());
			// Enabling the setting makes getCertificateService return null even though the service
			// is still registered.
			PoseidonRuntime.getInstance().getSettings().setEnabled("", true);
			assertNull(CoreAssetFactory.getCertificateService());
		} finally {
			PoseidonRuntime.getInstance().getSettings().setEnabled("", false);
			// Unregistered by class so later tests do not find this instance.
			PoseidonRuntime.getInstance().unregisterService(certificates.getClass());
		}
	}
}
