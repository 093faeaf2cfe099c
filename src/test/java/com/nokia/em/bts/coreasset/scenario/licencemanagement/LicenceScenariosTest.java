/*
 * Checks the licence scenarios, which all report through a LicenceHandler proxy. A LicenceMessage
 * of kind 36 hands its items to handleLicences, while other kinds and an error reply become a
 * state number for handleState. The read scenario is also checked for the licence id it sends, for
 * silence after cancel, and for snapshot mode, where it sends nothing. The file and handle
 * scenarios send their transport parameters or command and report the same way.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.LicenceFileRequest;
import com.nokia.em.bts.coreasset.message.LicenceHandleRequest;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.Arrays;

import org.junit.Test;

public class LicenceScenariosTest extends BtsFixture {

    /**
     * One shared item array, so the expected string is built from the same objects' toString.
     */
    private final LicenceItem[] items = { new LicenceItem() };

    /**
     * A fresh proxy for each run, all recording into the same rec.
     */
    private LicenceHandler handler() {
        return rec.proxy(LicenceHandler.class);
    }

    @Test
    public void licencesAreRead() throws Exception {
        bts.answer(LicenceRequest.class, new LicenceMessage(0, 36, items));
        factory.createLicence(handler(), "feature").start();
        assertEquals("handleLicences[" + Arrays.toString(items) + "]", rec.next());
        LicenceRequest sent = (LicenceRequest) bts.requests().get(0);
        assertEquals("feature", sent.getLicenceId());
    }

    @Test
    public void replyKindsGiveStates() throws Exception {
        // Each pair maps a reply kind to the state it must produce: kind 83 gives handleState[8],
        // and kind 12 gives state 5, the same state the error reply below gives.
        int[][] kindToState = { { 77, 1 }, { 78, 2 }, { 83, 8 }, { 12, 5 } };
        for (int[] pair : kindToState) {
            bts.answerOnce(LicenceRequest.class, new LicenceMessage(0, pair[0], new LicenceItem[0]));
            // The long overload serves the mapped kinds and the no-argument overload the error
            // case. Both send a LicenceRequest.
            factory.createLicence(handler(), 5000L).start();
            assertEquals("handleState[" + pair[1] + "]", rec.next());
        }
        bts.answerOnce(LicenceRequest.class, new ErrorMessage(0));
        factory.createLicence(handler()).start();
        assertEquals("handleState[5]", rec.next());
        rec.none(100);
    }

    @Test
    public void cancelledReadReportsNothing() throws Exception {
        Scenario licence = factory.createLicence(handler());
        licence.start();
        // Cancels only after the request is captured, so the scenario is waiting for a reply that
        // was never scripted.
        waitFor(() -> !bts.requests().isEmpty());
        licence.cancel();
        rec.none(300);
    }

    @Test
    public void snapshotReadsTheStoredFileInstead() throws Exception {
        // The static snapshot flag is cleared in finally so later tests send requests again.
        MasterFacade.setSnapshotActive(true);
        try {
            factory.createLicence(handler()).start();
            assertEquals("handleState[10]", rec.next()); // no stored licence file
        } finally {
            MasterFacade.setSnapshotActive(false);
        }
        // The snapshot path sent nothing to the bts.
        assertEquals(0, bts.requests().size());
    }

    @Test
    public void licenceFileIsInstalled() throws Exception {
        bts.answer(LicenceFileRequest.class, new LicenceMessage(0, 36, items));
        factory.createLicenceFile(handler(), "ftp-params").start();
        assertEquals("handleLicences[" + Arrays.toString(items) + "]", rec.next());
        assertEquals("ftp-params", ((LicenceFileRequest) bts.requests().get(0)).getTransportParameters());
    }

    @Test
    public void licenceHandleReportsTheState() throws Exception {
        // Kind 78 gives state 2 here, as it does for a read.
        bts.answer(LicenceHandleRequest.class, new LicenceMessage(0, 78, new LicenceItem[0]));
        factory.createLicenceHandle(handler(), "delete").start();
        assertEquals("handleState[2]", rec.next());
        assertEquals("delete", ((LicenceHandleRequest) bts.requests().get(0)).getCommand());
    }
}
