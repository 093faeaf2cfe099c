/*
 * Checks hardware scenarios that are answered in two steps, first with an accept or reject result
 * and then with a completion message, or whose reply values the fixture's text and configParams
 * helpers supply. Each run scripts the replies in order through HwFixture.run and waits for the
 * full sequence of recorded callbacks. The unit tests add a second request: after activation,
 * cancel sends a DeactivateUnitMessage and reports how it went.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ActivateUnitMessage;
import com.nokia.em.bts.coreasset.message.CapabilityRequest;
import com.nokia.em.bts.coreasset.message.HwStateRequest;
import com.nokia.em.bts.coreasset.message.DeactivateUnitMessage;
import com.nokia.em.bts.coreasset.message.HwCheckRequest;
import com.nokia.em.bts.coreasset.message.HwConfigRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Jobs H4, H5, H7, H9, H10: requests answered in two steps, or whose reply values come from XML.
 */
public class HwTwoStepScenariosTest extends HwFixture {

    @Test
    public void hwCheckAcceptedThenCompleted() throws Exception {
        HwCheckHandler cb = rec.proxy(HwCheckHandler.class);
        // onRequestSent comes before any reply. An ok result gives onRequestAccepted, and the
        // scenario then waits for the HwCheckResponse, which gives onCheckCompleted.
        run(HwCheckRequest.class, new BtsMessage[] {ok(), checkDone()}, factory.createHwCheck(cb),
                "onRequestSent[]", "onRequestAccepted[]", "onCheckCompleted[]");
    }

    @Test
    public void hwCheckRejectedErrorAndWrongReply() throws Exception {
        HwCheckHandler cb = rec.proxy(HwCheckHandler.class);
        // A failed result ends the check at onRequestRejected, with no code passed on and no
        // second reply needed.
        run(HwCheckRequest.class, failed(2), factory.createHwCheck(cb), "onRequestSent[]", "onRequestRejected[]");
        // After acceptance, an error reply is reported as TIMEOUT. A StatusResponse in place of
        // the first reply is reported as UNKNOWN.
        run(HwCheckRequest.class, new BtsMessage[] {ok(), error()}, factory.createHwCheck(cb),
                "onRequestSent[]", "onRequestAccepted[]", "onFailure[TIMEOUT]");
        run(HwCheckRequest.class, status(1), factory.createHwCheck(cb), "onRequestSent[]", "onFailure[UNKNOWN]");
    }

    @Test
    public void hwConfigNegotiatesOrReportsStatus() throws Exception {
        HwConfigHandler cb = rec.proxy(HwConfigHandler.class);
        HwConfigCallback listener = rec.proxy(HwConfigCallback.class);
        // The second reply's status decides the outcome: 36 asks for version negotiation, while
        // another status such as 7 goes to reportStatus with the 4 and "obj" given to the factory.
        run(HwConfigRequest.class, new BtsMessage[] {ok(), configStatus(36)}, factory.createHwConfig(cb, 4, "obj", listener),
                "requestAccepted[4, obj]", "versionNegotiationRequired[4, obj]");
        run(HwConfigRequest.class, new BtsMessage[] {ok(), configStatus(7)}, factory.createHwConfig(cb, 4, "obj", listener),
                "requestAccepted[4, obj]", "reportStatus[4, obj, 7]");
        // Without acceptance, a failure code (11) or an error reply (68) goes straight to
        // reportStatus, and requestAccepted is not among the expected calls.
        run(HwConfigRequest.class, failed(11), factory.createHwConfig(cb, 4, "obj", listener), "reportStatus[4, obj, 11]");
        run(HwConfigRequest.class, error(), factory.createHwConfig(cb, 4, "obj", listener), "reportStatus[4, obj, 68]");
    }

    @Test
    public void hwManagementReportsAvailability() throws Exception {
        HwHandler handler = rec.proxy(HwHandler.class);
        // The text helper overrides getText, so the second reply's value AlreadyInModel reaches
        // onAvailability unchanged.
        run(CapabilityRequest.class, new BtsMessage[] {ok(), text("AlreadyInModel")}, factory.createHwManagement(handler),
                "onRequestSent[]", "onWaitingForIndication[]", "onAvailability[AlreadyInModel]");
    }

    @Test
    public void hwManagementRejectedAndErrors() throws Exception {
        HwHandler handler = rec.proxy(HwHandler.class);
        // A rejected request reports no code. An error reply before acceptance is reported as
        // TIMEOUT, and a StatusResponse after acceptance as UNKNOWN.
        run(CapabilityRequest.class, failed(1), factory.createHwManagement(handler),
                "onRequestSent[]", "onRequestRejected[]");
        run(CapabilityRequest.class, error(), factory.createHwManagement(handler), "onRequestSent[]", "onError[TIMEOUT]");
        run(CapabilityRequest.class, new BtsMessage[] {ok(), status(1)}, factory.createHwManagement(handler),
                "onRequestSent[]", "onWaitingForIndication[]", "onError[UNKNOWN]");
    }

    @Test
    public void hwStateQuery() throws Exception {
        HwStateHandler cb = rec.proxy(HwStateHandler.class);
        // every key and state name is blanked to "": a state "" under key "" selects the value branch
        run(HwStateRequest.class, configParams(Map.of("", "")), factory.createHwState(cb), "valueReceived[]");
        // An empty parameter map and an error reply both end in stateReceived with no arguments.
        run(HwStateRequest.class, configParams(Map.of()), factory.createHwState(cb), "stateReceived[]");
        run(HwStateRequest.class, error(), factory.createHwState(cb), "stateReceived[]");
    }

    @Test
    public void hwUnitActivatedThenDeactivated() throws Exception {
        // The unit helper's proxy answers getUnitId with 7 and passes every other call to a
        // recorded listener, which is where activated[7] is seen.
        Scenario unit = factory.createHwUnit(unit(7));
        run(ActivateUnitMessage.class, ok(), unit, "activated[7]");
        assertEquals(7, sent(ActivateUnitMessage.class).getUnitId());
        // The deactivation reply is scripted before cancel, because cancel is what sends the
        // DeactivateUnitMessage.
        bts.answerOnce(DeactivateUnitMessage.class, ok());
        unit.cancel();
        rec.expect("deactivated[7]");
        assertEquals(7, sent(DeactivateUnitMessage.class).getUnitId());
    }

    @Test
    public void hwUnitActivationAndDeactivationFailures() throws Exception {
        // A refused activation reports the unit id first and then the code, 6.
        run(ActivateUnitMessage.class, failed(6), factory.createHwUnit(unit(8)), "activationFailed[8, 6]");
        Scenario unit = factory.createHwUnit(unit(9));
        run(ActivateUnitMessage.class, ok(), unit, "activated[9]");
        // An error reply to the deactivation is reported with 68.
        bts.answerOnce(DeactivateUnitMessage.class, error());
        unit.cancel();
        rec.expect("deactivationFailed[9, 68]");
    }
}
