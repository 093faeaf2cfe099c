package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.XmlConfigEntry;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.Rec;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.standin.BaseStation;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class RfTestScenarioTest {

    private BaseStation bts;
    private Scenario2 f;
    private final Rec rec = new Rec();
    private final RfTestCallback.Parameters parameters = new RfTestCallback.Parameters("rf", 5);

    @Before
    public void setUp() {
        BtsConnection conn = CoreAssetFactory.createConnection();
        bts = new BaseStation(conn);
        f = CoreAssetFactory.getScenario(conn);
    }

    // B13
    @Test
    public void rfTestSendsTheCellsAndReportsProgressAndResult() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new ProgressMessage(0, 40),
                new XmlConfigEntry(0, 2));
        Cell sub = new Cell(9, -1f, "", null, null);
        Cell cell = new Cell(3, -1f, "", Collections.singletonList(new Band(7, "b", -1, 8)),
                Collections.singletonList(sub));
        f.createRfTest(rec.as(RfTestCallback.class), parameters, Arrays.asList(new RfTestCase(Arrays.asList(cell))))
                .start();
        rec.expect("testStarted", "progress 40", "testFinished 2");
        ScenarioStartMessage sent = Rec.sent(bts, ScenarioStartMessage.class);
        assertEquals("rf", sent.getName());
        assertEquals("7b893", sent.getDescription());
    }

    @Test
    public void rfTestReportsRefusalAndErrorReply() throws Exception {
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 42));
        f.createRfTest(rec.as(RfTestCallback.class), parameters, new RfTestCase(null)).start();
        rec.expect("testFailed 42");
        bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34), new ErrorMessage(0));
        f.createRfTest(rec.as(RfTestCallback.class), parameters, new RfTestCase(null)).start();
        rec.expect("testStarted", "testFailed 68");
    }
}
