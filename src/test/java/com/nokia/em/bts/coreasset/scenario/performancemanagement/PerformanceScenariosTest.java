/*
 * Checks the performance request scenario through three factory overloads. An accepted
 * ResultMessage gives transferStarted, while a refused one gives failed with its code and an error
 * reply gives failed with 68. Two recorders are in play, the fixture's rec and a local cb, so each
 * assertion reads from the recorder whose proxy should get that call.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.Recorder;
import com.nokia.em.bts.coreasset.message.PerformanceRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSourceInfo;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.Collections;

import org.junit.Test;

public class PerformanceScenariosTest extends BtsFixture {

	/**
	 * Records the PerformanceCallback calls apart from rec, so failures are read from cb.
	 */
	private final Recorder cb = new Recorder();

	@Test
	public void performanceRequestIsAcceptedOrRefused() throws Exception {
		bts.answerOnce(PerformanceRequest.class, new ResultMessage(0, true));
		factory.createPerformance(cb.proxy(PerformanceCallback.class), rec.proxy(FileTransferSourceInfo.class), "mrbts-1",
				Collections.singletonMap("interval", "15"), true).start();
		// transferStarted is read from rec, whose proxy here is the FileTransferSourceInfo, not
		// the callback.
		assertEquals("transferStarted[]", rec.next());
		PerformanceRequest sent = (PerformanceRequest) bts.requests().get(0);
		// The string given to the factory is sent as transport parameters, and the map as the
		// parameters.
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
		// No call is expected in rec from the observer, resolver or source proxies of the failing
		// runs.
		rec.none(100);
	}
}
