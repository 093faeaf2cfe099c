package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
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
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.standin.BaseStation;

/** U1-U7: one request, one reply, reported through the callback (0 below stands for onSuccess). */
public class RequestScenariosTest {

    /** Records onSuccess (as 0) and onFailure(code) of every callback type of these jobs. */
    static final class Outcome implements AuthCallback, AuthHandlerCallback, ServiceAccountCallback,
            BatteryBackupCallback, SetRndInstruction {
        final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();

        @Override public void onSuccess() { codes.add(0); }
        @Override public void onFailure(int code) { codes.add(code); }

        int await() throws InterruptedException {
            Integer code = codes.poll(5, TimeUnit.SECONDS);
            assertNotNull("no callback", code);
            return code;
        }
    }

    private final Outcome outcome = new Outcome();
    private BaseStation bts;
    private Scenario2 factory;

    @Before
    public void setUp() {
        BtsConnection conn = CoreAssetFactory.createConnection();
        bts = new BaseStation(conn);
        factory = CoreAssetFactory.getScenario(conn);
    }

    private void accept(Class<? extends BtsMessage> request) {
        bts.answer(request, new ResultMessage(0, true));
    }

    @Test
    public void authenticationSendsUserAndPassword() throws Exception {
        accept(AuthenticationRequest.class);
        factory.createAuthentication(outcome, "user", "secret").start();
        assertEquals(0, outcome.await());
        assertEquals("user secret", ((AuthenticationRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void authFunctionAndHandler() throws Exception {
        accept(AuthFunctionRequest.class);
        accept(AuthHandlerRequest.class);
        factory.createAuthFunction(outcome).start();
        assertEquals(0, outcome.await());
        factory.createAuthHandler(outcome, null).start();
        assertEquals(0, outcome.await());
    }

    @Test
    public void serviceAccountSendsTheAction() throws Exception {
        accept(ServiceAccountRequest.class);
        factory.createServiceAccount(ServiceAccountAction.DISABLE, outcome).start();
        assertEquals(0, outcome.await());
        assertEquals("DISABLE", ((ServiceAccountRequest) bts.requests().get(0)).describe());
    }

    @Test
    public void batteryBackup() throws Exception {
        accept(BatteryBackupRequest.class);
        factory.createBatteryBackup(outcome).start();
        assertEquals(0, outcome.await());
    }

    @Test
    public void setRndWithAndWithoutList() throws Exception {
        accept(SetRndRequest.class);
        factory.createSetRnd(outcome, "enb1").start();
        assertEquals(0, outcome.await());
        factory.createSetRnd(outcome, "enb2", Arrays.asList(3, 4)).start();
        assertEquals(0, outcome.await());
        assertEquals("enb1 null", ((SetRndRequest) bts.requests().get(0)).describe());
        assertEquals("enb2 [3, 4]", ((SetRndRequest) bts.requests().get(1)).describe());
    }

    /** No callback: the cancel request reaching the BTS is what the job does. */
    @Test
    public void snapshotCanceling() throws Exception {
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
        bts.answerOnce(BatteryBackupRequest.class, new ResultMessage(0, false, 42));
        factory.createBatteryBackup(outcome).start();
        assertEquals(42, outcome.await());

        bts.answerOnce(AuthenticationRequest.class, new ErrorMessage(0));
        factory.createAuthentication(outcome, "user", "wrong").start();
        assertEquals(68, outcome.await());

        bts.answerOnce(SetRndRequest.class, new MasterMessage(0));
        factory.createSetRnd(outcome, "enb1").start();
        assertEquals(28, outcome.await());
    }

    @Test
    public void snapshotActiveSendsNothing() throws Exception {
        MasterFacade.setSnapshotActive(true);
        try {
            factory.createServiceAccount(ServiceAccountAction.ENABLE, outcome).start();
            assertEquals(85, outcome.await());
        } finally {
            MasterFacade.setSnapshotActive(false);
        }
        assertTrue(bts.requests().isEmpty());
    }
}
