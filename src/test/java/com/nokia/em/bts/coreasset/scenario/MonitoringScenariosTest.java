package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.PimDataNotification;
import com.nokia.em.bts.coreasset.message.StartPimMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StartVswrMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopRequestMessage;
import com.nokia.em.bts.coreasset.message.VswrDataNotification;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringCallback;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;

/** A11, A12: start request, notifications to the callback, stop request on cancel. */
public class MonitoringScenariosTest {

    /** Records the reports of both monitoring callbacks. */
    static final class Reports implements VswrMonitoringCallback, PimMonitoringCallback {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override public void started() { events.add("started"); }
        @Override public void startFailed(int code) { events.add("startFailed " + code); }
        @Override public void dataReceived(VswrDataNotification data) { events.add("vswr data"); }
        @Override public void dataReceived(PimDataNotification data) { events.add("pim data"); }
        @Override public void stopped() { events.add("stopped"); }
        @Override public void stopFailed(int code) { events.add("stopFailed " + code); }

        String next() throws InterruptedException {
            String event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no report", event);
            return event;
        }
    }

    private final Reports reports = new Reports();
    private BaseStation bts;
    private Scenario2 factory;

    @Before
    public void setUp() {
        BtsConnection conn = CoreAssetFactory.createConnection();
        bts = new BaseStation(conn);
        factory = CoreAssetFactory.getScenario(conn);
    }

    @Test
    public void vswrStartDataStop() throws Exception {
        bts.answer(StartVswrMonitoringRequest.class, new ResultMessage(0, true));
        bts.answer(StopRequestMessage.class, new ResultMessage(0, true));
        Scenario scenario = factory.createVswrMonitoring(Arrays.asList(1, 2), 15, reports);
        scenario.start();
        assertEquals("started", reports.next());
        bts.notifyListeners(new VswrDataNotification(0, null));
        assertEquals("vswr data", reports.next());
        scenario.cancel();
        assertEquals("stopped", reports.next());
        assertEquals("[1, 2] 15", ((StartVswrMonitoringRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void pimStartDataStop() throws Exception {
        bts.answer(StartPimMonitoringRequest.class, new ResultMessage(0, true));
        bts.answer(StopRequestMessage.class, new ResultMessage(0, false, 9));
        Scenario scenario = factory.createPimMonitoring(Arrays.asList(7), 1, reports);
        scenario.start();
        assertEquals("started", reports.next());
        bts.notifyListeners(new PimDataNotification(0, null));
        assertEquals("pim data", reports.next());
        scenario.cancel();
        assertEquals("stopFailed 9", reports.next());
        assertEquals("[7] 1", ((StartPimMonitoringRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void refusedStartEndsTheSubscriptionAndASnapshotSendsNothing() throws Exception {
        bts.answer(StartVswrMonitoringRequest.class, new ErrorMessage(0));
        factory.createVswrMonitoring(Arrays.asList(1), reports).start();
        assertEquals("startFailed 68", reports.next());
        assertEquals("[1] -1", ((StartVswrMonitoringRequest) bts.requests().get(0)).describe());
        bts.notifyListeners(new VswrDataNotification(0, null));
        assertNull(reports.events.poll(300, TimeUnit.MILLISECONDS));

        MasterFacade.setSnapshotActive(true);
        try {
            factory.createPimMonitoring(Arrays.asList(7), 1, reports).start();
            assertEquals("startFailed 85", reports.next());
        } finally {
            MasterFacade.setSnapshotActive(false);
        }
        assertEquals(1, bts.requests().size());
    }
}
