/*
 * Checks the SFP data monitoring scenario: a start request, notifications forwarded to the
 * callback while it runs, and a stop request sent on cancel. The tests script ResultMessage or
 * ErrorMessage replies on the BtsFixture base station. They interrupt scenarios on the connection
 * to stand for a reply that never comes. They also switch the global snapshot flag of
 * MasterFacade, which is why that flag is reset after each test.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.SfpDataNotification;
import com.nokia.em.bts.coreasset.message.StartSfpDataMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopSfpDataMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;

public class SfpDataMonitoringTest extends BtsFixture {

    @After
    public void tearDown() {
        // The snapshot flag is static, so leaving it on would make scenarios in later tests fail
        // at start, as the last part of the second test shows.
        MasterFacade.setSnapshotActive(false);
    }

    // B12
    @Test
    public void monitoringForwardsDataUntilStopped() throws Exception {
        bts.answer(StartSfpDataMonitoringRequest.class, new ResultMessage(0, true));
        bts.answer(StopSfpDataMonitoringRequest.class, new ResultMessage(0, true));
        Scenario s = factory.createSfpDataMonitoring(rec.proxy(SfpDataMonitoringCallback.class));
        s.start();
        rec.expect("started[]");
        bts.notifyListeners(new SfpDataNotification(0,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("sfp")));
        // Only the callback name is matched in the expected text; the argument is checked by type
        // through rec.arg on the next line.
        rec.expect("dataReceived[*");
        assertEquals(SfpData.class, rec.arg(0).getClass());
        assertTrue(s.cancel());
        rec.expect("stopped[]");
    }

    @Test
    public void monitoringReportsErrorReplyLostReplyAndSnapshot() throws Exception {
        bts.answer(StartSfpDataMonitoringRequest.class, new ErrorMessage(0));
        factory.createSfpDataMonitoring(rec.proxy(SfpDataMonitoringCallback.class)).start();
        rec.expect("startFailed[68]");

        // A new BaseStation drops the scripted answers, so this start request gets no reply at
        // all. Interrupting its scenario id then makes the callback report startFailed with 28.
        bts = new BaseStation(conn);
        factory.createSfpDataMonitoring(rec.proxy(SfpDataMonitoringCallback.class)).start();
        conn.interruptScenario(sent(StartSfpDataMonitoringRequest.class).getScenarioId());
        rec.expect("startFailed[28]");

        // a stop that gets no reply releases the monitoring
        bts = new BaseStation(conn);
        bts.answer(StartSfpDataMonitoringRequest.class, new ResultMessage(0, true));
        Scenario s = factory.createSfpDataMonitoring(rec.proxy(SfpDataMonitoringCallback.class));
        s.start();
        rec.expect("started[]");
        s.cancel();
        conn.interruptScenario(sent(StopSfpDataMonitoringRequest.class).getScenarioId());
        rec.expect("stopFailed[28]");
        // After a stop that was interrupted, the monitoring no longer forwards data, so
        // rec.none(200) confirms this notification produces no callback.
        bts.notifyListeners(new SfpDataNotification(0, element()));
        rec.none(200);

        // With the snapshot flag on, restarting the same scenario object fails with 85. The last
        // assert shows that no request reaches the fresh base station.
        MasterFacade.setSnapshotActive(true);
        bts = new BaseStation(conn);
        s.start();
        rec.expect("startFailed[85]");
        rec.none(200);
        assertTrue(bts.requests().isEmpty());
    }
}
