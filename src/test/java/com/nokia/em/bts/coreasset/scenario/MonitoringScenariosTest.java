/*
 * Runs VSWR and PIM monitoring scenarios from the fixture's factory against the scripted BTS. A
 * scenario sends its start request and reports started, then hands each notification pushed
 * through bts.notifyListeners to the callback's dataReceived; cancel sends a stop request and
 * reports the stop result. The last two tests check that a cancel straight after start and a
 * refused or snapshot-blocked start end without further callbacks.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.PimDataNotification;
import com.nokia.em.bts.coreasset.message.StartPimMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StartVswrMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopRequestMessage;
import com.nokia.em.bts.coreasset.message.VswrDataNotification;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimMonitoringCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringCallback;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/** A11, A12: start request, notifications to the callback, stop request on cancel. */
public class MonitoringScenariosTest extends BtsFixture {

    @Test
    public void vswrStartDataStop() throws Exception {
        // describe joins the id list and the period, giving "[1, 2] 15" for the arguments used
        // below.
        bts.answer(StartVswrMonitoringRequest.class, new ResultMessage(0, true));
        bts.answer(StopRequestMessage.class, new ResultMessage(0, true));
        Scenario scenario = factory.createVswrMonitoring(Arrays.asList(1, 2), 15,
                rec.proxy(VswrMonitoringCallback.class));
        scenario.start();
        assertEquals("started[]", rec.next());
        bts.notifyListeners(new VswrDataNotification(0, null));
        rec.expect("dataReceived[*");
        assertTrue(rec.arg(0) instanceof VswrDataNotification);
        scenario.cancel();
        assertEquals("stopped[]", rec.next());
        assertEquals("[1, 2] 15", ((StartVswrMonitoringRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void pimStartDataStop() throws Exception {
        bts.answer(StartPimMonitoringRequest.class, new ResultMessage(0, true));
        // A refused stop with code 9 is reported as stopFailed[9] instead of stopped.
        bts.answer(StopRequestMessage.class, new ResultMessage(0, false, 9));
        Scenario scenario = factory.createPimMonitoring(Arrays.asList(7), 1, rec.proxy(PimMonitoringCallback.class));
        scenario.start();
        assertEquals("started[]", rec.next());
        bts.notifyListeners(new PimDataNotification(0, null));
        rec.expect("dataReceived[*");
        assertTrue(rec.arg(0) instanceof PimDataNotification);
        scenario.cancel();
        assertEquals("stopFailed[9]", rec.next());
        assertEquals("[7] 1", ((StartPimMonitoringRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void cancelRightAfterStartSendsNothingAndReportsStopped() throws Exception {
        bts.answer(StartVswrMonitoringRequest.class, new ResultMessage(0, true));
        bts.answer(StopRequestMessage.class, new ResultMessage(0, true));
        Scenario scenario = factory.createVswrMonitoring(Arrays.asList(1), rec.proxy(VswrMonitoringCallback.class));
        synchronized (scenario) { // the worker cannot send before the cancel, however fast it runs
            scenario.start();
            // cancel returns true and the callback still gets stopped; rec.none(300) checks that
            // nothing more arrives within that wait, and no request is ever sent.
            assertTrue(scenario.cancel());
        }
        assertEquals("stopped[]", rec.next());
        rec.none(300);
        assertTrue(bts.requests().isEmpty());
    }

    @Test
    public void refusedStartEndsTheSubscriptionAndASnapshotSendsNothing() throws Exception {
        // An ErrorMessage answer to the start is reported as startFailed[68].
        bts.answer(StartVswrMonitoringRequest.class, new ErrorMessage(0));
        factory.createVswrMonitoring(Arrays.asList(1), rec.proxy(VswrMonitoringCallback.class)).start();
        assertEquals("startFailed[68]", rec.next());
        // Created without a period, the request describes its period as -1.
        assertEquals("[1] -1", ((StartVswrMonitoringRequest) bts.requests().get(0)).describe());
        // After a failed start this notification reaches no callback, so the subscription has
        // ended.
        bts.notifyListeners(new VswrDataNotification(0, null));
        rec.none(300);

        MasterFacade.setSnapshotActive(true);
        try {
            factory.createPimMonitoring(Arrays.asList(7), 1, rec.proxy(PimMonitoringCallback.class)).start();
            // The snapshot refusal is 85; one request in total means the PIM start sent nothing.
            assertEquals("startFailed[85]", rec.next());
        } finally {
            MasterFacade.setSnapshotActive(false);
        }
        assertEquals(1, bts.requests().size());
    }
}
