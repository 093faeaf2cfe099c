/*
 * Checks the backhaul parameter read, with and without retry, and the backhaul parameter write
 * against the scripted base station. Replies are queued per request class, and each scenario
 * reports through a Recorder proxy of BackhaulParamsCallback. The assertions cover callback
 * records, request counts and the absence of late callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class BackhaulScenariosTest extends BtsFixture {

    @Test
    public void parametersAreRead() throws Exception {
        bts.answer(ScenarioQueryMessage.class, new NodeMessage(0,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("p")));
        // Retry is off here, and one NodeMessage reply is enough for readCompleted, whose record
        // text starts with the callback name.
        factory.createRetryingBackhaul(rec.proxy(BackhaulParamsCallback.class), false).start();
        assertEquals("readCompleted", rec.next().substring(0, 13));
        // No second callback may follow the completed read within 100 ms.
        rec.none(100);
    }

    @Test
    public void busyReadIsRetriedThenFails() throws Exception {
        bts.answer(ScenarioQueryMessage.class, new ErrorMessage(0));
        RetryingBackhaulParamsScenario read = (RetryingBackhaulParamsScenario) factory
                .createRetryingBackhaul(rec.proxy(BackhaulParamsCallback.class), true);
        // 1 ms between attempts keeps the four attempts below fast.
        read.setRetryDelay(1);
        read.start();
        assertEquals("readFailed[68]", rec.next());
        // Every reply is an ErrorMessage, so the retrying read sends four requests, the first
        // attempt plus three retries, before reporting code 68.
        assertEquals(4, bts.requests().size());
    }

    @Test
    public void parametersAreWrittenOrRefused() throws Exception {
        BackhaulParams params = new BackhaulParams(Collections.singletonMap(ParamKey.CMP_SERVER_PORT, "8080"));
        bts.answerOnce(ConfigRequestMessage.class, new ResultMessage(0, true));
        factory.createBackhaulParams(rec.proxy(BackhaulParamsCallback.class), params).start();
        rec.next();
        assertSame(params, rec.arg(0));
        // A refused ResultMessage passes its own code, 61, to writeFailed.
        bts.answerOnce(ConfigRequestMessage.class, new ResultMessage(0, false, 61));
        factory.createBackhaulParams(rec.proxy(BackhaulParamsCallback.class), params).start();
        assertEquals("writeFailed[61]", rec.next());
        // An ErrorMessage reply to the write gives code 68, the same code the read reports for it.
        bts.answerOnce(ConfigRequestMessage.class, new ErrorMessage(0));
        factory.createBackhaulParams(rec.proxy(BackhaulParamsCallback.class), params).start();
        assertEquals("writeFailed[68]", rec.next());
        // Each of the three writes made exactly one callback.
        rec.none(100);
    }
}
