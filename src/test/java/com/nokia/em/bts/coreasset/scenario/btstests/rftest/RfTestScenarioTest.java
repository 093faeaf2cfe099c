/*
 * Drives the RF test scenario against the scripted base station that BtsFixture provides. Each
 * test scripts the replies the device gives to a ScenarioStartMessage, then starts a scenario
 * built by the factory. It then checks the callback calls the recorder saw and, where relevant,
 * the start message that was sent. An acceptance followed by progress and a config entry leads to
 * started, progress and finished callbacks, while a refusal or an error reply leads to testFailed.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RfTestScenarioTest extends BtsFixture {

    /**
     * Both tests use these parameters; the name "rf" is what the first test expects to find in the
     * sent start message.
     */
    private final RfTestCallback.Parameters parameters = new RfTestCallback.Parameters("rf", 5);

    // B13
    @Test
    public void rfTestSendsTheCellsAndReportsProgressAndResult() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new ProgressMessage(0, 40),
                new XmlConfigEntry(0, 2));
        Cell sub = new Cell(9, -1f, "", null, null);
        Cell cell = new Cell(3, -1f, "", Collections.singletonList(new Band(7, "b", -1, 8)),
                Collections.singletonList(sub));
        factory.createRfTest(rec.proxy(RfTestCallback.class), parameters,
                Arrays.asList(new RfTestCase(Arrays.asList(cell)))).start();
        rec.expect("testStarted[]", "progress[40]", "testFinished[2]");
        ScenarioStartMessage sent = sent(ScenarioStartMessage.class);
        assertEquals("rf", sent.getName());
        // The expected description comes from the cell tree built above, with cell 3, band 7/"b"/8
        // and sub-cell 9. Changing any of those values means this string must change too.
        assertEquals("7b893", sent.getDescription());
    }

    @Test
    public void rfTestReportsRefusalAndErrorReply() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 42));
        // Only a ScenarioReplyMessage with 42 is scripted, so the scenario never reports
        // testStarted and testFailed carries that same 42.
        factory.createRfTest(rec.proxy(RfTestCallback.class), parameters, new RfTestCase(null)).start();
        rec.expect("testFailed[42]");
        // Here the start is accepted with 34 but followed by an ErrorMessage, so testStarted is
        // reported first and testFailed then carries 68 instead of a value from the reply.
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new ErrorMessage(0));
        factory.createRfTest(rec.proxy(RfTestCallback.class), parameters, new RfTestCase(null)).start();
        rec.expect("testStarted[]", "testFailed[68]");
    }
}
