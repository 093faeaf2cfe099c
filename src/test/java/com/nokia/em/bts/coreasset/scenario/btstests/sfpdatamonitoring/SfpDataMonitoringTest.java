package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SfpDataNotification;
import com.nokia.em.bts.coreasset.message.StartSfpDataMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopSfpDataMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.Rec;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SfpDataMonitoringTest {

    private BtsConnection conn;
    private BaseStation bts;
    private Scenario2 f;
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        conn = CoreAssetFactory.createConnection();
        bts = new BaseStation(conn);
        f = CoreAssetFactory.getScenario(conn);
    }

    @After
    public void tearDown() {
        MasterFacade.setSnapshotActive(false);
    }

    // B12
    @Test
    public void monitoringForwardsDataUntilStopped() throws Exception {
        bts.answer(StartSfpDataMonitoringRequest.class, new ResultMessage(0, true));
        bts.answer(StopSfpDataMonitoringRequest.class, new ResultMessage(0, true));
        Scenario s = f.createSfpDataMonitoring(rec.as(SfpDataMonitoringCallback.class));
        s.start();
        rec.expect("started");
        bts.notifyListeners(new SfpDataNotification(0,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("sfp")));
        rec.expect("dataReceived SfpData");
        assertTrue(s.cancel());
        rec.expect("stopped");
    }

    @Test
    public void monitoringReportsErrorReplyLostReplyAndSnapshot() throws Exception {
        bts.answer(StartSfpDataMonitoringRequest.class, new ErrorMessage(0));
        f.createSfpDataMonitoring(rec.as(SfpDataMonitoringCallback.class)).start();
        rec.expect("startFailed 68");

        bts = new BaseStation(conn);
        f.createSfpDataMonitoring(rec.as(SfpDataMonitoringCallback.class)).start();
        conn.interruptScenario(Rec.sent(bts, StartSfpDataMonitoringRequest.class).getScenarioId());
        rec.expect("startFailed 28");

        MasterFacade.setSnapshotActive(true);
        bts = new BaseStation(conn);
        f.createSfpDataMonitoring(rec.as(SfpDataMonitoringCallback.class)).start();
        rec.expect("startFailed 85");
        rec.expectNoMore(200);
        assertTrue(bts.requests().isEmpty());
    }
}
