/*
 * Drives the GPS scenarios against scripted replies and checks which callback each reply produces,
 * read back from the recorder as "method[args]" strings. The factory builds each scenario with a
 * recorded callback proxy. Calling start sends the request and the scripted reply comes back. The
 * test then reads the next recorded call or inspects the requests the fixture's bts object
 * captured. createGps is tested for success, a failure code, an error reply and cancellation, and
 * createGpsScenario2 for its status request and mode.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.GpsStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.junit.Test;

public class GpsScenariosTest extends BtsFixture {

    @Test
    public void gpsRequestSucceedsAndCanRunAgain() throws Exception {
        // bts.answer is called only once, yet both runs in this test expect success, so this reply
        // has to serve the second request as well.
        bts.answer(ScenarioMessage.class, new ResultMessage(0, true));
        // The 11 and true arrive on the sent message as btsId and retry, which the assertions
        // below read back from the first captured request.
        Scenario gps = factory.createGps(rec.proxy(GpsCallback.class), 11, true);
        gps.start();
        assertEquals("scenarioSucceeded[]", rec.next());
        ScenarioMessage sent = (ScenarioMessage) bts.requests().get(0);
        assertEquals(11, sent.getBtsId());
        assertEquals(true, sent.isRetry());
        // The same scenario object is started a second time and must report success again, so a
        // finished scenario has to be reusable.
        startWhenIdle(gps);
        assertEquals("scenarioSucceeded[]", rec.next());
    }

    @Test
    public void gpsRequestFailures() throws Exception {
        // A false ResultMessage carries its code straight into scenarioFailed: 19 here gives
        // scenarioFailed[19].
        bts.answerOnce(ScenarioMessage.class, new ResultMessage(0, false, 19));
        factory.createGps(rec.proxy(GpsCallback.class), 11, false).start();
        assertEquals("scenarioFailed[19]", rec.next());
        // An ErrorMessage carries no code, and the GPS scenario reports 68 for it.
        bts.answerOnce(ScenarioMessage.class, new ErrorMessage(0));
        factory.createGps(rec.proxy(GpsCallback.class), 11, false).start();
        assertEquals("scenarioFailed[68]", rec.next());
        Scenario gps = factory.createGps(rec.proxy(GpsCallback.class), 11, false);
        gps.start();
        // Waits for a third captured request (the two earlier runs sent the first two), so the
        // cancel below lands while this request has no scripted reply.
        waitFor(() -> bts.requests().size() >= 3);
        gps.cancel();
        // After cancel, no callback is expected within 300 ms.
        rec.none(300);
    }

    @Test
    public void gpsStatusSucceedsOrFails() throws Exception {
        bts.answerOnce(GpsStatusRequest.class, new ResultMessage(0, true));
        factory.createGpsScenario2(rec.proxy(GpsStatusCallback.class), 2).start();
        assertEquals("onSuccess[]", rec.next());
        assertEquals(2, ((GpsStatusRequest) bts.requests().get(0)).getMode());
        // The status scenario has its own callback names: a false result keeps its code (5), while
        // an error reply gives 28 rather than the 68 the GPS request uses.
        bts.answerOnce(GpsStatusRequest.class, new ResultMessage(0, false, 5));
        factory.createGpsScenario2(rec.proxy(GpsStatusCallback.class), 2).start();
        assertEquals("onFailure[5]", rec.next());
        bts.answerOnce(GpsStatusRequest.class, new ErrorMessage(0));
        factory.createGpsScenario2(rec.proxy(GpsStatusCallback.class), 2).start();
        assertEquals("onFailure[28]", rec.next());
        rec.none(100);
    }


}
