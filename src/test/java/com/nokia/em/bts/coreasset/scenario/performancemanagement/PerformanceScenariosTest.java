package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Recorder;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class PerformanceScenariosTest {

	private BaseStation bts;
	private Scenario2 factory;
	private final Recorder rec = new Recorder();
	private final Recorder cb = new Recorder();

	@Before
	public void setUp() {
		BtsConnection conn = CoreAssetFactory.createConnection();
		bts = new BaseStation(conn);
		factory = CoreAssetFactory.getScenario(conn);
	}

	@Test
	public void performanceRequestIsAcceptedOrRefused() throws Exception {
		bts.answerOnce(PerformanceRequest.class, new ResultMessage(0, true));
		factory.createPerformance(cb.proxy(PerformanceCallback.class), rec.proxy(FileTransferSourceInfo.class), "mrbts-1",
				Collections.singletonMap("interval", "15"), true).start();
		assertEquals("transferStarted[]", rec.next());
		PerformanceRequest sent = (PerformanceRequest) bts.requests().get(0);
		assertEquals("mrbts-1", sent.getTransportParameters());
		assertEquals("15", sent.getParameters().get("interval"));

		bts.answerOnce(PerformanceRequest.class, new ResultMessage(0, false, 5));
		factory.createPerformance(rec.proxy(PerformanceObserver.class), rec.proxy(PerformanceFileResolver.class),
				cb.proxy(PerformanceCallback.class), rec.proxy(FileTransferSourceInfo.class), "mrbts-1", null, true).start();
		assertEquals("failed[5]", cb.next());
		bts.answerOnce(PerformanceRequest.class, new ErrorMessage(0));
		factory.createPerformance(rec.proxy(PerformanceFileResolver.class), cb.proxy(PerformanceCallback.class),
				rec.proxy(FileTransferSourceInfo.class), "mrbts-1", null, false).start();
		assertEquals("failed[68]", cb.next());
		rec.none(100);
	}
}
