/*
 * Tests the 802.1X configuration scenarios from the fixture's factory: reading parameters through
 * the retrying read scenario and writing ConfigurationData. Each test scripts BTS answers and
 * checks the first recorded callback, including how often a failing read is repeated.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class ConfigurationScenariosTest extends BtsFixture {

    /**
     * Wraps an empty element in a fresh document; it serves as the answer to a successful read.
     */
    private ConfigNodeMessage node() throws Exception {
        return new ConfigNodeMessage(0,
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("p"));
    }

    @Test
    public void parametersAreRead() throws Exception {
        bts.answer(AcConfigRequest.class, node());
        factory.createRetryingConfig(rec.proxy(ConfigurationCallback.class), false).start();
        // Only the method name is compared, since the rest of the recorded string depends on the
        // parsed arguments.
        assertEquals("onReadSucceeded", rec.next().substring(0, 15));
    }

    @Test
    public void busyReadIsRetriedThreeTimesThenFails() throws Exception {
        bts.answer(AcConfigRequest.class, new ErrorMessage(0));
        // With true and an ErrorMessage for every attempt, four requests go out (the first plus
        // three repeats) before onReadFailed[68]; setRetryDelay(1) shortens the wait between
        // attempts.
        RetryingConfigurationScenario read = (RetryingConfigurationScenario) factory
                .createRetryingConfig(rec.proxy(ConfigurationCallback.class), true);
        read.setRetryDelay(1);
        read.start();
        assertEquals("onReadFailed[68]", rec.next());
        assertEquals(4, bts.requests().size());
        // A plain ResultMessage where parameters are expected fails the read with 28.
        bts.answerOnce(AcConfigRequest.class, new ResultMessage(0, true));
        factory.createRetryingConfig(rec.proxy(ConfigurationCallback.class), true).start();
        assertEquals("onReadFailed[28]", rec.next());
    }

    @Test
    public void parametersAreWrittenOrRefused() throws Exception {
        // A successful write hands the same data object back to the callback; a refusal passes its
        // code 71, and an ErrorMessage gives 68.
        ConfigurationData data = new ConfigurationData(
                Collections.singletonMap(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED, "true"));
        bts.answerOnce(ConfigurationRequest.class, new ResultMessage(0, true));
        factory.createConfigurationScenario(rec.proxy(ConfigurationCallback.class), data).start();
        rec.next();
        assertSame(data, rec.arg(0));
        bts.answerOnce(ConfigurationRequest.class, new ResultMessage(0, false, 71, "no"));
        factory.createConfigurationScenario(rec.proxy(ConfigurationCallback.class), data).start();
        assertEquals("onWriteFailed[71]", rec.next());
        bts.answerOnce(ConfigurationRequest.class, new ErrorMessage(0));
        factory.createConfigurationScenario(rec.proxy(ConfigurationCallback.class), data).start();
        assertEquals("onWriteFailed[68]", rec.next());
    }
}
