package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.lang.reflect.Proxy;
import java.util.Map;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.ConfigParamsMessage;
import com.nokia.em.bts.coreasset.message.HwCheckResponse;
import com.nokia.em.bts.coreasset.message.HwConfigResponse;
import com.nokia.em.bts.coreasset.message.StatusResponse;
import com.nokia.em.bts.coreasset.message.TextValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * The replies the base-station stand-in hands back to the hardware jobs (the scenario id of a reply is the queue it is
 * put on).
 */
abstract class HwFixture extends BtsFixture {

    /** Scripts the replies to the request type, starts the scenario and waits for the calls. */
    void run(Class<? extends BtsMessage> request, BtsMessage[] replies, Scenario scenario, String... wanted)
            throws InterruptedException {
        bts.answerOnce(request, replies);
        scenario.start();
        rec.expect(wanted);
    }

    void run(Class<? extends BtsMessage> request, BtsMessage reply, Scenario scenario, String... wanted)
            throws InterruptedException {
        run(request, new BtsMessage[] {reply}, scenario, wanted);
    }

    /** A unit controller naming the unit; its other calls are recorded. */
    HwUnitController unit(int unitId) {
        HwUnitListener listener = rec.proxy(HwUnitListener.class);
        return (HwUnitController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HwUnitController.class},
                (proxy, method, args) -> method.getName().equals("getUnitId") ? unitId : method.invoke(listener, args));
    }

    static BtsMessage ok() {
        return new ResultMessage(0, true);
    }

    static BtsMessage failed(int code) {
        return new ResultMessage(0, false, code);
    }

    static BtsMessage error() {
        return new ErrorMessage(0);
    }

    static BtsMessage status(int status) {
        return new StatusResponse(0, status);
    }

    static BtsMessage configStatus(int status) {
        return new HwConfigResponse(0, status);
    }

    static BtsMessage checkDone() {
        return new HwCheckResponse(0);
    }

    /** The text comes only from XML (tag names are blanked), so the reply returns it itself. */
    static BtsMessage text(String text) throws Exception {
        return new TextValueMessage(0, element()) {
            @Override
            public String getText() {
                return text;
            }
        };
    }

    /** The parameters come only from XML, so the reply returns them itself. */
    static BtsMessage configParams(Map<String, String> params) throws Exception {
        return new ConfigParamsMessage(0, element()) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
    }
}
