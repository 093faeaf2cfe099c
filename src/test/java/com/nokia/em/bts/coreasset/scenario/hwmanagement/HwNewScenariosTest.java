/*
 * Checks the hardware action, module and status scenarios. Each reply scripted through HwFixture's
 * run must yield the named callback, and the captured request must carry the arguments given to
 * the factory. The callback strings include the values the scenario passes back, such as the
 * handler proxy and the action type. The last test cancels an action whose request has no reply
 * yet and restarts the same object. It expects only the second run's report.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.HwActionRequest;
import com.nokia.em.bts.coreasset.message.HwModuleRequest;
import com.nokia.em.bts.coreasset.message.HwStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;

/**
 * Jobs H13-H15: HW action, HW module, HW status.
 */
public class HwNewScenariosTest extends HwFixture {

    @Test
    public void hwActionSendsItsArgumentsAndReports() throws Exception {
        HwActionHandler item = rec.proxy(HwActionHandler.class);
        HwActionHandler.Callback cb = rec.proxy(HwActionHandler.Callback.class);
        // The 2 and 7 given to createHwAction land in the request as the cabinet id and slot
        // number. The success callback gets the handler and the action type.
        run(HwActionRequest.class, ok(),
                factory.createHwAction(item, HwActionHandler.ActionType.RESET, 2, 7, cb),
                "onSuccess[HwActionHandler, RESET]");
        HwActionRequest sent = (HwActionRequest) bts.requests().get(0);
        assertEquals(HwActionHandler.ActionType.RESET, sent.getActionType());
        assertEquals(2, sent.getCabinetId());
        assertEquals(7, sent.getSlotNumber());

        // A failure adds its code (8) after the handler and the action type.
        run(HwActionRequest.class, failed(8),
                factory.createHwAction(item, HwActionHandler.ActionType.RESET, 2, 7, cb),
                "onError[HwActionHandler, RESET, 8]");
    }

    @Test
    public void hwModule() throws Exception {
        HwModuleCallback cb = rec.proxy(HwModuleCallback.class);
        // The module number 3 appears in the request and as the first argument of each callback.
        run(HwModuleRequest.class, ok(), factory.createHwModule(cb, 3), "onSuccess[3]");
        assertEquals(3, ((HwModuleRequest) bts.requests().get(0)).getModuleNumber());
        // This scenario reports an error reply as 68.
        run(HwModuleRequest.class, error(), factory.createHwModule(cb, 3), "onError[3, 68]");
    }

    @Test
    public void hwStatus() throws Exception {
        HwStatusCallback cb = rec.proxy(HwStatusCallback.class);
        // A StatusResponse is the expected reply here, and its status 40 is passed on together
        // with the hardware id.
        run(HwStatusRequest.class, status(40), factory.createHwStatus(cb, "rf1"), "statusReceived[rf1, 40]");
        assertEquals("rf1", ((HwStatusRequest) bts.requests().get(0)).getHardwareId());
        // A plain ok ResultMessage is the wrong reply type for this request and is reported as
        // onError with 28.
        run(HwStatusRequest.class, ok(), factory.createHwStatus(cb, "rf1"), "onError[rf1, 28]");
    }

    @Test
    public void cancelledActionStaysQuietAndCanStartAgain() throws Exception {
        HwActionHandler item = rec.proxy(HwActionHandler.class);
        HwActionHandler.Callback cb = rec.proxy(HwActionHandler.Callback.class);
        Scenario action = factory.createHwAction(item, HwActionHandler.ActionType.RESET, 1, 1, cb);
        // The first run's request gets no scripted reply. answerOnce is called only after cancel,
        // so the reply serves the restarted run.
        action.start();
        waitFor(() -> !bts.requests().isEmpty());
        action.cancel();
        bts.answerOnce(HwActionRequest.class, ok());
        startWhenIdle(action);
        // no report of the cancelled run comes before the second run's
        rec.expect("onSuccess[HwActionHandler, RESET]");
    }
}
