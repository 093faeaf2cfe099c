/*
 * Checks that the BTS info scenario delivers the device's info message to the listener and sends
 * failures to the callback. A refusal passes its own value through to onError, while an
 * ErrorMessage reply gives 68.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class BtsInfoScenarioTest extends BtsFixture {

    @Test
    public void infoGoesToTheListener() throws Exception {
        BtsInfoDataMessage info = new BtsInfoDataMessage(0,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
        bts.answer(BtsInfoRequest.class, new ResultMessage(0, true), info);
        factory.createBtsInfo(rec.proxy(BtsInfoCallback.class), rec.proxy(BtsInfoListener.class)).start();
        // The first recorded call is the listener receiving the info. assertSame checks that it is
        // the very object the device sent, not an equal copy.
        rec.next();
        assertSame(info, rec.arg(0));
    }

    @Test
    public void errorsGoToTheCallback() throws Exception {
        // answerOnce gives each of the two starts its own reply, so the refusal's 24 and the
        // ErrorMessage are seen by separate scenarios.
        bts.answerOnce(BtsInfoRequest.class, new ResultMessage(0, false, 24));
        factory.createBtsInfo(rec.proxy(BtsInfoCallback.class), rec.proxy(BtsInfoListener.class)).start();
        assertEquals("onError[24]", rec.next());
        bts.answerOnce(BtsInfoRequest.class, new ErrorMessage(0));
        factory.createBtsInfo(rec.proxy(BtsInfoCallback.class), rec.proxy(BtsInfoListener.class)).start();
        assertEquals("onError[68]", rec.next());
    }
}
