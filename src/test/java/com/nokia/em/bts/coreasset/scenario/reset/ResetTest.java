/*
 * Checks the three reset scenarios against scripted replies on one ResetCallback proxy. Success
 * gives onSuccess, a refused ResultMessage passes its code to onFailure, and an error reply gives
 * 68. The retry reset also maps a reply of the wrong type to 28, and the reset operation carries
 * its option flags and message type on the sent request. Snapshot mode is set through
 * CoreAssetFactory and cleared after each test. It makes all three scenarios fail with 85 without
 * sending a request.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetOperationRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.BtsResetRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetCallback;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.junit.After;
import org.junit.Test;

public class ResetTest extends BtsFixture {

    /**
     * A single proxy serves every run, so the expected calls are read in the order the runs
     * report.
     */
    private final ResetCallback cb = rec.proxy(ResetCallback.class);

    /**
     * Clears the static snapshot mode after every test, including one that fails partway.
     */
    @After
    public void tearDown() {
        CoreAssetFactory.setSnapshotMode(false);
    }

    // B8
    @Test
    public void resetReportsSuccessRefusalAndErrorReply() throws Exception {
        bts.answer(BtsResetRequest.class, new ResultMessage(0, true));
        factory.createReset(cb).start();
        rec.expect("onSuccess[]");
        // A second bts.answer for the same request type must take over from the first, since this
        // run expects the failure code 12.
        bts.answer(BtsResetRequest.class, new ResultMessage(0, false, 12));
        factory.createReset(cb, 3).start();
        rec.expect("onFailure[12]");
        // Each failure must be reported only once, with nothing more within 200 ms.
        rec.none(200);
        bts.answer(BtsResetRequest.class, new ErrorMessage(0));
        factory.createReset(cb).start();
        rec.expect("onFailure[68]");
        rec.none(200);
    }

    // B9
    @Test
    public void retryResetReportsSuccessAndErrorReply() throws Exception {
        bts.answer(ResetRequest.class, new ResultMessage(0, true));
        factory.createRetryReset(cb, Boolean.TRUE).start();
        rec.expect("onSuccess[]");
        bts.answer(ResetRequest.class, new ErrorMessage(0));
        factory.createRetryReset(cb, Boolean.TRUE).start();
        rec.expect("onFailure[68]");
        // A BtsResetRequest sent back as the reply is neither a result nor an error, and it ends
        // in onFailure[28].
        bts.answer(ResetRequest.class, new BtsResetRequest(0, null));
        factory.createRetryReset(cb, Boolean.TRUE).start();
        rec.expect("onFailure[28]");
    }

    // B10
    @Test
    public void resetOperationSendsItsOptionsAndReportsTheReply() throws Exception {
        bts.answer(ResetOperationRequest.class, new ResultMessage(0, true));
        // The first three booleans are read back as autoReset, forceReset and requestReport, and
        // the int as the message type.
        factory.createResetOperation(cb, true, false, true, false, 4).start();
        rec.expect("onSuccess[]");
        ResetOperationRequest sent = sent(ResetOperationRequest.class);
        assertTrue(sent.isAutoReset() && !sent.isForceReset() && sent.isRequestReport() && sent.getMessageType() == 4);
        bts.answer(ResetOperationRequest.class, new ResultMessage(0, false, 9));
        // The overloads without the int, and with a fifth boolean, report failure codes the same
        // way.
        factory.createResetOperation(cb, false, true, false, true).start();
        rec.expect("onFailure[9]");
        bts.answer(ResetOperationRequest.class, new ErrorMessage(0));
        factory.createResetOperation(cb, false, true, false, true, true).start();
        rec.expect("onFailure[68]");
    }

    @Test
    public void snapshotModeStopsResetsBeforeSending() throws Exception {
        CoreAssetFactory.setSnapshotMode(true);
        factory.createReset(cb).start();
        factory.createRetryReset(cb, Boolean.TRUE).start();
        factory.createResetOperation(cb, true, true, true, true).start();
        // Three failures with 85 are expected in order, and no request reached the bts.
        rec.expect("onFailure[85]", "onFailure[85]", "onFailure[85]");
        assertTrue(bts.requests().isEmpty());
    }
}
