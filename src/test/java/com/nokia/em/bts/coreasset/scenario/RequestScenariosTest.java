/*
 * Starts each single-request scenario from the fixture's factory against the scripted BTS and
 * checks the one callback result and, where it matters, the describe() text of the request sent.
 * The outcome mapping is checked across kinds in refusalErrorAndUnexpectedReplies and
 * snapshotActiveSendsNothing: a refusal passes its code, an ErrorMessage gives 68, a plain
 * MasterMessage gives 28, and an active snapshot gives 85 with nothing sent. A cancel straight
 * after start sends nothing and, unlike the monitoring scenarios, reports nothing.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.AuthFunctionRequest;
import com.nokia.em.bts.coreasset.message.AuthHandlerRequest;
import com.nokia.em.bts.coreasset.message.AuthenticationRequest;
import com.nokia.em.bts.coreasset.message.BatteryBackupRequest;
import com.nokia.em.bts.coreasset.message.ServiceAccountRequest;
import com.nokia.em.bts.coreasset.message.SetRndRequest;
import com.nokia.em.bts.coreasset.message.SnapshotCancelRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthHandlerCallback;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupCallback;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountAction;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountCallback;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndInstruction;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/** U1-U7: one request, one reply, reported through the callback. */
public class RequestScenariosTest extends BtsFixture {

    /**
     * Scripts an accepting ResultMessage as the answer to requests of the given class.
     */
    private void accept(Class<? extends BtsMessage> request) {
        bts.answer(request, new ResultMessage(0, true));
    }

    @Test
    public void authenticationSendsUserAndPassword() throws Exception {
        accept(AuthenticationRequest.class);
        factory.createAuthentication(rec.proxy(AuthCallback.class), "user", "secret").start();
        rec.expect("onSuccess[]");
        // describe joins the user and the password with a space.
        assertEquals("user secret", ((AuthenticationRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void authFunctionAndHandler() throws Exception {
        accept(AuthFunctionRequest.class);
        accept(AuthHandlerRequest.class);
        factory.createAuthFunction(rec.proxy(AuthCallback.class)).start();
        rec.expect("onSuccess[]");
        // The handler scenario also succeeds with null as its second argument.
        factory.createAuthHandler(rec.proxy(AuthHandlerCallback.class), null).start();
        rec.expect("onSuccess[]");
    }

    @Test
    public void serviceAccountSendsTheAction() throws Exception {
        accept(ServiceAccountRequest.class);
        factory.createServiceAccount(ServiceAccountAction.DISABLE, rec.proxy(ServiceAccountCallback.class)).start();
        rec.expect("onSuccess[]");
        // The action goes out under its enum name.
        assertEquals("DISABLE", ((ServiceAccountRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void batteryBackup() throws Exception {
        accept(BatteryBackupRequest.class);
        factory.createBatteryBackup(rec.proxy(BatteryBackupCallback.class)).start();
        rec.expect("onSuccess[]");
    }

    @Test
    public void cancelRightAfterStartSendsAndReportsNothing() throws Exception {
        accept(BatteryBackupRequest.class);
        Scenario scenario = factory.createBatteryBackup(rec.proxy(BatteryBackupCallback.class));
        synchronized (scenario) { // the worker cannot send before the cancel, however fast it runs
            scenario.start();
            // No callback at all follows the cancel within 300 ms, and no request reaches the BTS.
            scenario.cancel();
        }
        rec.none(300);
        assertTrue(bts.requests().isEmpty());
    }

    @Test
    public void setRndWithAndWithoutList() throws Exception {
        accept(SetRndRequest.class);
        factory.createSetRnd(rec.proxy(SetRndInstruction.class), "enb1").start();
        rec.expect("onSuccess[]");
        factory.createSetRnd(rec.proxy(SetRndInstruction.class), "enb2", Arrays.asList(3, 4)).start();
        rec.expect("onSuccess[]");
        // Without a list the request describes it as null; with one it prints the list, such as
        // "[3, 4]".
        assertEquals("enb1 null", ((SetRndRequest) bts.requests().get(0)).describe());
        assertEquals("enb2 [3, 4]", ((SetRndRequest) bts.requests().get(1)).describe());
    }

    /** No callback: the cancel request reaching the BTS is what the job does. */
    @Test
    public void snapshotCanceling() throws Exception {
        // The count-down happens inside the answer, so await returns true only if the request got
        // to the BTS within 5 seconds.
        CountDownLatch sent = new CountDownLatch(1);
        bts.answer(SnapshotCancelRequest.class, req -> {
            sent.countDown();
            return new BtsMessage[] { new ResultMessage(0, true) };
        });
        factory.createSnapshotCanceling().start();
        assertTrue(sent.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void refusalErrorAndUnexpectedReplies() throws Exception {
        // A refusal hands its own code (42) to onFailure.
        bts.answerOnce(BatteryBackupRequest.class, new ResultMessage(0, false, 42));
        factory.createBatteryBackup(rec.proxy(BatteryBackupCallback.class)).start();
        rec.expect("onFailure[42]");

        bts.answerOnce(AuthenticationRequest.class, new ErrorMessage(0));
        factory.createAuthentication(rec.proxy(AuthCallback.class), "user", "wrong").start();
        rec.expect("onFailure[68]");

        // A plain MasterMessage, neither result nor error, is reported as 28.
        bts.answerOnce(SetRndRequest.class, new MasterMessage(0));
        factory.createSetRnd(rec.proxy(SetRndInstruction.class), "enb1").start();
        rec.expect("onFailure[28]");
    }

    @Test
    public void snapshotActiveSendsNothing() throws Exception {
        // The finally block clears the static flag even if the assertion fails, so later tests are
        // not refused.
        MasterFacade.setSnapshotActive(true);
        try {
            factory.createServiceAccount(ServiceAccountAction.ENABLE, rec.proxy(ServiceAccountCallback.class)).start();
            rec.expect("onFailure[85]");
        } finally {
            MasterFacade.setSnapshotActive(false);
        }
        assertTrue(bts.requests().isEmpty());
    }
}
