/*
 * Tests the RAE antenna scenarios: the data read, the create, the base read of antenna sets, the
 * fetch and the handler that writes two sets. Replies are scripted on the base station per request
 * class; where answer is given several messages, they are sent in that order. Entry and Sets are
 * reply subclasses whose overridden getters return values set by the test, so no XML content is
 * needed. Tests check callback and listener records in order, the identity of handed-over objects,
 * cancellation with restart, and request counts.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.AntennaDataMessage;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.message.AntennaRaeRequest;
import com.nokia.em.bts.coreasset.message.AntennaRequestMessage;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

public class AntennaRaeScenariosTest extends BtsFixture {

    /**
     * An empty new document is enough as the node that the reply constructors require.
     */
    private static Node node() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * A successful ResultMessage, used as the first reply before any data message.
     */
    private static ResultMessage ok() {
        return new ResultMessage(0, true);
    }

    @Test
    public void dataIsHandedOver() throws Exception {
        AntennaDataMessage data = new AntennaDataMessage(0);
        // The success reply comes first, then the data message, and the callback receives that
        // same data instance.
        bts.answer(AntennaRequestMessage.class, ok(), data);
        factory.createAntennaRaeScenario(rec.proxy(AntennaRaeCallback.class), 2).start();
        assertEquals("onData[" + data + "]", rec.next());
        assertSame(data, rec.arg(0));
    }

    @Test
    public void dataErrorsAreReported() throws Exception {
        bts.answerOnce(AntennaRequestMessage.class, new ResultMessage(0, false, 21));
        factory.createAntennaRaeScenario(rec.proxy(AntennaRaeCallback.class), 2).start();
        assertEquals("onError[21]", rec.next());
        bts.answerOnce(AntennaRequestMessage.class, new ErrorMessage(0));
        factory.createAntennaRaeScenario(rec.proxy(AntennaRaeCallback.class), 2).start();
        assertEquals("onStatus[68]", rec.next());
        // Two success replies in a row, with no data message after the first, give onStatus 28.
        bts.answerOnce(AntennaRequestMessage.class, ok(), ok());
        factory.createAntennaRaeScenario(rec.proxy(AntennaRaeCallback.class), 2).start();
        assertEquals("onStatus[28]", rec.next());
        // The rule returns no reply and interrupts the scenario's wait itself; the scenario then
        // reports onStatus 87.
        bts.answerOnce(AntennaRequestMessage.class, req -> { // no reply: the wait ends empty, as on a timeout
            conn.interruptScenario(req.getScenarioId());
            return null;
        });
        factory.createAntennaRaeScenario(rec.proxy(AntennaRaeCallback.class), 2).start();
        assertEquals("onStatus[87]", rec.next());
    }

    @Test
    public void cancelledDataReadEndsSilentlyAndCanRestart() throws Exception {
        Scenario rae = factory.createAntennaRaeScenario(rec.proxy(AntennaRaeCallback.class), 2);
        rae.start();
        // Waiting until the request has reached the base station means the cancel hits a scenario
        // that is waiting for its reply, and rec.none(300) proves that cancelling makes no
        // callback.
        waitFor(() -> bts.requests().size() >= 1);
        rae.cancel();
        rec.none(300);
        bts.answer(AntennaRequestMessage.class, new ErrorMessage(0));
        // The cancelled instance can be restarted once idle, and this time the new standing
        // ErrorMessage answer gives onStatus 68.
        startWhenIdle(rae);
        assertEquals("onStatus[68]", rec.next());
    }

    @Test
    public void createReportsTheExistingEntryOrSuccess() throws Exception {
        // An invalid entry gives onSuccess with no values, a valid one gives onResult with its
        // type and name, and a refusal gives onError with the refusal's code.
        bts.answerOnce(CreateScenarioMessage.class, ok(), new Entry(false, 0, null));
        factory.createAntennaRaeCreate(rec.proxy(AntennaRaeCreateCallback.class), 6).start();
        assertEquals("onSuccess[]", rec.next());
        bts.answerOnce(CreateScenarioMessage.class, ok(), new Entry(true, 1, "rae1"));
        factory.createAntennaRaeCreate(rec.proxy(AntennaRaeCreateCallback.class), 6).start();
        assertEquals("onResult[1, rae1]", rec.next());
        bts.answerOnce(CreateScenarioMessage.class, new ResultMessage(0, false, 33));
        factory.createAntennaRaeCreate(rec.proxy(AntennaRaeCreateCallback.class), 6).start();
        assertEquals("onError[33]", rec.next());
    }

    @Test
    public void baseReadsTheAntennaSets() throws Exception {
        Sets sets = new Sets();
        bts.answer(AntennaRaeRequest.class, ok(), sets);
        factory.createAntennaRaeBase(rec.proxy(AntennaRaeBaseCallback.class), 8, rec.proxy(AntennaRaeListener.class))
                .start();
        // The listener record, with unit 8 and the Sets map, comes before the callback's
        // onSuccess.
        assertEquals("antennaSetsReceived[8, " + sets.map + "]", rec.next());
        assertEquals("onSuccess[]", rec.next());
    }

    @Test
    public void fetchTellsWhenAcceptedAndReportsRefusal() throws Exception {
        bts.answerOnce(AntennaRaeRequest.class, ok(), new Sets());
        factory.createAntennaRaeFetch(rec.proxy(AntennaRaeFetchCallback.class), 8, rec.proxy(AntennaRaeListener.class),
                rec.proxy(AntennaRaeFetchListener.class)).start();
        assertEquals("fetchStarted[8]", rec.next());
        // One further record, not checked here, comes between fetchStarted and onSuccess.
        rec.next();
        assertEquals("onSuccess[]", rec.next());
        bts.answerOnce(AntennaRaeRequest.class, new ResultMessage(0, false, 17));
        factory.createAntennaRaeFetch(rec.proxy(AntennaRaeFetchCallback.class), 8, rec.proxy(AntennaRaeListener.class),
                rec.proxy(AntennaRaeFetchListener.class)).start();
        // A refused request gives onError with its code, 17.
        assertEquals("onError[17]", rec.next());
    }

    @Test
    public void handlerWritesBothSetsInOrderAndStopsOnError() throws Exception {
        AntennaRaeMessage a = new AntennaRaeMessage(1, Collections.<RaeEntry>emptySet());
        AntennaRaeMessage b = new AntennaRaeMessage(2, Collections.<RaeEntry>emptySet());
        bts.answerOnce(AntennaRaeRequest.class, ok(), new Sets()); // second request (newest rule answers first)
        // Added last, this rule answers first, so the request carrying set a gets a bare success
        // and the one carrying b gets success plus the sets.
        bts.answerOnce(AntennaRaeRequest.class, ok());
        factory.createAntennaRaeHandler(rec.proxy(AntennaRaeHandlerCallback.class), 4,
                rec.proxy(AntennaRaeListener.class), a, b).start();
        rec.next();
        assertEquals("onSuccess[]", rec.next());
        // The requests were sent in order: a first, then b.
        assertSame(a, ((AntennaRaeRequest) bts.requests().get(0)).getData());
        assertSame(b, ((AntennaRaeRequest) bts.requests().get(1)).getData());

        // A single ErrorMessage to the write of a ends the handler: only onError 68 is reported,
        // and just one more request is sent, for three in total.
        bts.answerOnce(AntennaRaeRequest.class, new ErrorMessage(0));
        factory.createAntennaRaeHandler(rec.proxy(AntennaRaeHandlerCallback.class), 4,
                rec.proxy(AntennaRaeListener.class), a, b).start();
        assertEquals("onError[68]", rec.next());
        rec.none(200);
        assertEquals(3, bts.requests().size());
    }



    /** RAE create reply with the given values. */
    private static class Entry extends AntennaMessage {
        /**
         * Values the overridden getters return, so a test chooses the reply's content directly.
         */
        private final boolean valid;
        private final int type;
        private final String name;

        Entry(boolean valid, int type, String name) throws Exception {
            // An empty document fills the node that the parent constructor takes.
            super(0, node());
            this.valid = valid;
            this.type = type;
            this.name = name;
        }

        @Override
        public boolean isValidEntry() {
            return valid;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /** Antenna set reply with one set of one entry. */
    private static class Sets extends AntennaSetMessage {
        /**
         * Kept in a field so the tests can build the expected listener record from the same map.
         */
        final Map<Integer, Set<RaeEntry>> map;

        Sets() throws Exception {
            super(0, node());
            // One entry named tilt under set index 1 makes the map non-empty.
            RaeEntry entry = new RaeEntry();
            entry.setName("tilt");
            map = Collections.singletonMap(1, Collections.singleton(entry));
        }

        @Override
        public Map<Integer, Set<RaeEntry>> getAntennaSetsByIndex() {
            return map;
        }
    }
}
