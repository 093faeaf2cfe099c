/*
 * Checks hardware scenarios that send one request and report one callback. HwFixture's run helper
 * scripts the replies, starts the scenario and waits for the expected recorded calls in order. The
 * fixture builds the replies: ok() and failed(code) are ResultMessages, error() is an ErrorMessage
 * and status(n) is a StatusResponse. Across the tests, an error reply maps to 68 or 28 depending
 * on the scenario, and a reply type a scenario does not expect maps to 28. The seven scenarios
 * started in the snapshot test report 85 without sending anything.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.HwCreateRequest;
import com.nokia.em.bts.coreasset.message.ReconfigureMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterFacade;

/**
 * Jobs H1-H3, H6, H8, H11, H12: one request, one reply, one callback.
 */
public class HardwareScenariosTest extends HwFixture {

    @Test
    public void hardwareCommandFinishesAndCanRunAgain() throws Exception {
        // One bts.answer covers all four command runs below, since each of them expects
        // onFinished.
        bts.answer(CommandMessage.class, ok());
        HwEventListener cb = rec.proxy(HwEventListener.class);
        // createHardwareCommand has three overloads: an int and a string, only the int, or only
        // the string. Each sends a CommandMessage, so three requests are captured.
        Scenario command = factory.createHardwareCommand(cb, 3, "unit");
        command.start();
        rec.expect("onFinished[]");
        factory.createHardwareCommand(cb, 1).start();
        rec.expect("onFinished[]");
        factory.createHardwareCommand(cb, "unit").start();
        rec.expect("onFinished[]");
        assertEquals(3, bts.requests().size());

        // the task frees the scenario: a second start runs again
        waitUntilStopped((HardwareCommandScenario) command);
        // The cast relies on createHardwareCommand returning a HardwareCommandScenario. The
        // restart comes only after its started field has gone false.
        command.start();
        rec.expect("onFinished[]");
    }

    @Test
    public void hardwareCommandReportsFailureCodeErrorAndWrongReply() throws Exception {
        HwEventListener cb = rec.proxy(HwEventListener.class);
        // Each reply kind ends in onStatusChanged: a failure keeps its code (17), an error reply
        // gives 68, and a StatusResponse, which this request does not expect, gives 28 whatever
        // its status.
        run(CommandMessage.class, failed(17), factory.createHardwareCommand(cb, 1), "onStatusChanged[17]");
        run(CommandMessage.class, error(), factory.createHardwareCommand(cb, 1), "onStatusChanged[68]");
        run(CommandMessage.class, status(36), factory.createHardwareCommand(cb, 1), "onStatusChanged[28]");
    }

    @Test
    public void hardwareThroughManager() throws Exception {
        HwManager manager = rec.proxy(HwManager.class);
        HwManager.HwCallback callback = rec.proxy(HwManager.HwCallback.class);
        // createHardware reports through the HwCallback proxy rather than the manager: onSuccess
        // for ok, and onError with the failure code, or with 68 for an error reply.
        run(CreateScenarioMessage.class, ok(), factory.createHardware(manager, callback), "onSuccess[]");
        run(CreateScenarioMessage.class, failed(5), factory.createHardware(manager, callback), "onError[5]");
        run(CreateScenarioMessage.class, error(), factory.createHardware(manager, callback), "onError[68]");
    }

    @Test
    public void hardwareStateSet() throws Exception {
        ScenarioStepHandler handler = rec.proxy(ScenarioStepHandler.class);
        Flags flags = new Flags();
        flags.setStatus(Flags.ConfigStatus.ACTIVE);
        flags.setTag0Value("first");
        flags.setTag11Value("last");
        run(StateMessage.class, ok(), factory.createHardwareState(handler, flags), "onSuccess[]");
        // describe lists the status and then the twelve tag values from tag 0 to tag 11. Only tags
        // 0 and 11 were set, so the ten between them print as null.
        assertEquals("ACTIVE first null null null null null null null null null null last",
                sent(StateMessage.class).describe());
        // The same flags object is reused for the failing run, and code 9 comes back through
        // onFailure.
        run(StateMessage.class, failed(9), factory.createHardwareState(handler, flags), "onFailure[9]");
    }

    @Test
    public void hwCreate() throws Exception {
        HwCreateCallback cb = rec.proxy(HwCreateCallback.class);
        // The boolean is true in the ok run and false in the error run: ok gives onComplete, and
        // an error reply gives onError with 68.
        run(HwCreateRequest.class, ok(), factory.createHwCreate(cb, true, "config"), "onComplete[]");
        run(HwCreateRequest.class, error(), factory.createHwCreate(cb, false, "config"), "onError[68]");
    }

    @Test
    public void hwMessageStartsOnlyOnStatus36() throws Exception {
        HwListener listener = rec.proxy(HwListener.class);
        // This scenario expects a StatusResponse as its reply. Status 36 means started, another
        // status such as 12 goes to onError as it is, and an error reply gives 28.
        run(ScenarioMessage.class, status(36), factory.createHwMessage(listener), "onStarted[]");
        run(ScenarioMessage.class, status(12), factory.createHwMessage(listener), "onError[12]");
        run(ScenarioMessage.class, error(), factory.createHwMessage(listener), "onError[28]");
    }

    @Test
    public void hwUpdatePreparesThenReports() throws Exception {
        ReconfigCallback cb = rec.proxy(ReconfigCallback.class);
        // Each hwUpdate run calls prepare on the callback before the outcome. For an ok reply, the
        // overloads with four and five booleans behave like the plain one.
        run(ReconfigureMessage.class, ok(), factory.createHwUpdate(cb), "prepare[]", "onSuccess[]");
        run(ReconfigureMessage.class, ok(), factory.createHwUpdate(cb, true, false, true, false), "prepare[]", "onSuccess[]");
        run(ReconfigureMessage.class, ok(), factory.createHwUpdate(cb, true, false, true, false, true), "prepare[]", "onSuccess[]");
        run(ReconfigureMessage.class, failed(4), factory.createHwUpdate(cb), "prepare[]", "onError[4]");
    }

    @Test
    public void runner() throws Exception {
        ScenarioListener listener = rec.proxy(ScenarioListener.class);
        // The runner follows the same mapping: ok gives onSuccess, a failure its code, and an
        // error reply 28.
        run(StartScenarioMessage.class, ok(), factory.createRunner(listener, true), "onSuccess[]");
        run(StartScenarioMessage.class, failed(3), factory.createRunner(listener, true), "onError[3]");
        run(StartScenarioMessage.class, error(), factory.createRunner(listener, false), "onError[28]");
    }

    @Test
    public void snapshotActiveSendsNothingAndReports85() throws Exception {
        // The snapshot flag is static on MasterFacade, so it is cleared in finally to keep later
        // tests sending requests.
        MasterFacade.setSnapshotActive(true);
        try {
            factory.createHardwareCommand(rec.proxy(HwEventListener.class), 1).start();
            rec.expect("onStatusChanged[85]");
            factory.createHardware(rec.proxy(HwManager.class), rec.proxy(HwManager.HwCallback.class)).start();
            rec.expect("onError[85]");
            factory.createHwCreate(rec.proxy(HwCreateCallback.class), true, "config").start();
            rec.expect("onError[85]");
            factory.createHwMessage(rec.proxy(HwListener.class)).start();
            rec.expect("onError[85]");
            factory.createRunner(rec.proxy(ScenarioListener.class), true).start();
            rec.expect("onError[85]");
            // Unit and module scenarios put their identifier before the code: unit 4 gives
            // activationFailed[4, 85] and module 3 gives onError[3, 85].
            factory.createHwUnit(unit(4)).start();
            rec.expect("activationFailed[4, 85]");
            factory.createHwModule(rec.proxy(HwModuleCallback.class), 3).start();
            rec.expect("onError[3, 85]");
        } finally {
            MasterFacade.setSnapshotActive(false);
        }
        // No request reached the bts while the flag was set.
        assertTrue(bts.requests().isEmpty());
    }

    /**
     * Polls the started field up to 200 times at 10 ms intervals, about two seconds, then fails if
     * the scenario still counts as started. Reading the field works because the test shares the
     * scenario's package.
     */
    private static void waitUntilStopped(HardwareCommandScenario scenario) throws InterruptedException {
        for (int i = 0; i < 200 && scenario.started; i++) {
            Thread.sleep(10);
        }
        assertFalse(scenario.started);
    }
}
