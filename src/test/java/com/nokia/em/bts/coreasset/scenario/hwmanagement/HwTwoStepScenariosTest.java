package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.configParams;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.configStatus;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.checkDone;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.error;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.failed;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.ok;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.status;
import static com.nokia.em.bts.coreasset.scenario.hwmanagement.Replies.text;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ActivateUnitMessage;
import com.nokia.em.bts.coreasset.message.CapabilityRequest;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.DeactivateUnitMessage;
import com.nokia.em.bts.coreasset.message.HwCheckRequest;
import com.nokia.em.bts.coreasset.message.HwConfigRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.standin.BaseStation;

/**
 * Jobs H4, H5, H7, H9, H10: requests answered in two steps, or whose reply values come from XML.
 */
public class HwTwoStepScenariosTest {

    private BaseStation bts;
    private Scenario2 factory;
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        BtsConnection conn = CoreAssetFactory.createConnection();
        bts = new BaseStation(conn);
        factory = CoreAssetFactory.getScenario(conn);
    }

    @Test
    public void hwCheckAcceptedThenCompleted() throws Exception {
        HwCheckHandler cb = calls.as(HwCheckHandler.class);
        run(HwCheckRequest.class, factory.createHwCheck(cb), new BtsMessage[] {ok(), checkDone()},
                "onRequestSent()", "onRequestAccepted()", "onCheckCompleted()");
    }

    @Test
    public void hwCheckRejectedErrorAndWrongReply() throws Exception {
        HwCheckHandler cb = calls.as(HwCheckHandler.class);
        run(HwCheckRequest.class, factory.createHwCheck(cb), new BtsMessage[] {failed(2)},
                "onRequestSent()", "onRequestRejected()");
        run(HwCheckRequest.class, factory.createHwCheck(cb), new BtsMessage[] {ok(), error()},
                "onRequestSent()", "onRequestAccepted()", "onFailure(TIMEOUT)");
        run(HwCheckRequest.class, factory.createHwCheck(cb), new BtsMessage[] {status(1)},
                "onRequestSent()", "onFailure(UNKNOWN)");
    }

    @Test
    public void hwConfigNegotiatesOrReportsStatus() throws Exception {
        HwConfigHandler cb = calls.as(HwConfigHandler.class);
        HwConfigCallback listener = calls.as(HwConfigCallback.class);
        run(HwConfigRequest.class, factory.createHwConfig(cb, 4, "obj", listener),
                new BtsMessage[] {ok(), configStatus(36)}, "requestAccepted(4, obj)", "versionNegotiationRequired(4, obj)");
        run(HwConfigRequest.class, factory.createHwConfig(cb, 4, "obj", listener),
                new BtsMessage[] {ok(), configStatus(7)}, "requestAccepted(4, obj)", "reportStatus(4, obj, 7)");
        run(HwConfigRequest.class, factory.createHwConfig(cb, 4, "obj", listener),
                new BtsMessage[] {failed(11)}, "reportStatus(4, obj, 11)");
        run(HwConfigRequest.class, factory.createHwConfig(cb, 4, "obj", listener),
                new BtsMessage[] {error()}, "reportStatus(4, obj, 68)");
    }

    @Test
    public void hwManagementReportsAvailability() throws Exception {
        HwHandler handler = calls.as(HwHandler.class);
        run(CapabilityRequest.class, factory.createHwManagement(handler),
                new BtsMessage[] {ok(), text("AlreadyInModel")},
                "onRequestSent()", "onWaitingForIndication()", "onAvailability(AlreadyInModel)");
    }

    @Test
    public void hwManagementRejectedAndErrors() throws Exception {
        HwHandler handler = calls.as(HwHandler.class);
        run(CapabilityRequest.class, factory.createHwManagement(handler), new BtsMessage[] {failed(1)},
                "onRequestSent()", "onRequestRejected()");
        run(CapabilityRequest.class, factory.createHwManagement(handler), new BtsMessage[] {error()},
                "onRequestSent()", "onError(TIMEOUT)");
        run(CapabilityRequest.class, factory.createHwManagement(handler), new BtsMessage[] {ok(), status(1)},
                "onRequestSent()", "onWaitingForIndication()", "onError(UNKNOWN)");
    }

    @Test
    public void hwStateQuery() throws Exception {
        HwStateHandler cb = calls.as(HwStateHandler.class);
        // every key and state name is blanked to "": a state "" under key "" selects the value branch
        run(CreateScenarioMessage2.class, factory.createHwState(cb), new BtsMessage[] {configParams(Map.of("", ""))},
                "valueReceived()");
        run(CreateScenarioMessage2.class, factory.createHwState(cb), new BtsMessage[] {configParams(Map.of())},
                "stateReceived()");
        run(CreateScenarioMessage2.class, factory.createHwState(cb), new BtsMessage[] {error()}, "stateReceived()");
    }

    @Test
    public void hwUnitActivatedThenDeactivated() throws Exception {
        HwUnitController cb = calls.as(HwUnitController.class);
        Scenario unit = factory.createHwUnit(cb);
        run(ActivateUnitMessage.class, unit, new BtsMessage[] {ok()}, "activated(-1)");
        bts.answerOnce(DeactivateUnitMessage.class, ok());
        unit.cancel();
        calls.expect("deactivated(-1)");
    }

    @Test
    public void hwUnitActivationAndDeactivationFailures() throws Exception {
        HwUnitController cb = calls.as(HwUnitController.class);
        run(ActivateUnitMessage.class, factory.createHwUnit(cb), new BtsMessage[] {failed(6)},
                "activationFailed(-1, 6)");
        Scenario unit = factory.createHwUnit(cb);
        run(ActivateUnitMessage.class, unit, new BtsMessage[] {ok()}, "activated(-1)");
        bts.answerOnce(DeactivateUnitMessage.class, error());
        unit.cancel();
        calls.expect("deactivationFailed(-1, 68)");
    }

    private void run(Class<? extends BtsMessage> request, Scenario scenario, BtsMessage[] replies, String... wanted)
            throws InterruptedException {
        bts.answerOnce(request, replies);
        scenario.start();
        calls.expect(wanted);
    }
}
