/*
 * Exercises the NACS parameter read and apply scenarios against the scripted base station of
 * BtsFixture. Each test queues replies per request class with answer or answerOnce, then starts a
 * factory-built scenario whose callback is a Recorder proxy. It then checks the recorded callback
 * text and how many requests the base station received.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class NacsScenariosTest extends BtsFixture {

    @Test
    public void parametersAreReadAfterABusyReply() throws Exception {
        bts.answer(AcnacsInfoMessage.class, new NodeMessage(0,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("p")));
        // Added after the standing rule, this one-shot ErrorMessage answers the first request. The
        // second request therefore gets the NodeMessage, giving one busy reply, then data, and two
        // requests in total.
        bts.answerOnce(AcnacsInfoMessage.class, new ErrorMessage(0));
        NacsConfigScenario read = (NacsConfigScenario) factory.createNacsConfig(rec.proxy(NacsConfigCallback.class), true);
        // The cast reaches setRetryDelay on the concrete scenario, and 1 ms keeps the retry from
        // slowing the test.
        read.setRetryDelay(1);
        read.start();
        // Only the first 14 characters are compared, the callback name, since the rest of the
        // record holds the parameter data.
        assertEquals("onConfigParams", rec.next().substring(0, 14));
        assertEquals(2, bts.requests().size());
    }

    @Test
    public void readWithoutRetryFailsOnBusy() throws Exception {
        bts.answer(AcnacsInfoMessage.class, new ErrorMessage(0));
        // With retry off, the single ErrorMessage ends the read with code 68 after one request.
        factory.createNacsConfig(rec.proxy(NacsConfigCallback.class), false).start();
        assertEquals("onConfigError[68]", rec.next());
        assertEquals(1, bts.requests().size());
    }

    @Test
    public void parametersAreAppliedOrRefused() throws Exception {
        NacsConfigData data = new NacsConfigData(Collections.singletonMap(NacsParameter.NACS_FQDN, "nacs.example"));
        bts.answerOnce(AcnacsConfigMessage.class, new ResultMessage(0, true));
        factory.createNacsApply(rec.proxy(NacsConfigCallback.class), data).start();
        rec.next();
        assertSame(data, rec.arg(0));
        bts.answerOnce(AcnacsConfigMessage.class, new ResultMessage(0, false, 51));
        factory.createNacsApply(rec.proxy(NacsConfigCallback.class), data).start();
        assertEquals("onConfigUpdateError[51]", rec.next());
        // A NodeMessage with a null node in place of a ResultMessage makes the apply report code
        // 28.
        bts.answerOnce(AcnacsConfigMessage.class, new NodeMessage(0, null));
        factory.createNacsApply(rec.proxy(NacsConfigCallback.class), data).start();
        assertEquals("onConfigUpdateError[28]", rec.next());
    }
}
