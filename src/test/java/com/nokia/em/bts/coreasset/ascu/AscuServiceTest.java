package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;
import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.Recorder;
import com.nokia.em.bts.standin.ascu.AscuStandIn;

/**
 * C8: the ASCU client from CoreAssetFactory against the ASCU stand-in on a free loopback port.
 * Every remote method name is blank, so the stand-in tells the calls apart by their parameter shape.
 */
public class AscuServiceTest {

    private final Recorder rec = new Recorder();
    private final AssetListener listener = rec.proxy(AssetListener.class);
    private AscuStandIn ascu;
    private AscuService client;

    @After
    public void tearDown() {
        if (client != null) {
            client.stop();
        }
        if (ascu != null) {
            ascu.stop();
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Creates the client, points it at 127.0.0.1:port and starts it (the stand-in answers the error-code check). */
    private void start(int port) throws InterruptedException {
        client = CoreAssetFactory.createAscuService();
        client.setHostIfStopped("127.0.0.1");
        client.setPortIfStopped(String.valueOf(port));
        client.addListener(listener);
        client.start();
        rec.expect("onStarting[]");
    }

    private void connect() throws Exception {
        int port = freePort();
        ascu = new AscuStandIn(port);
        ascu.answerOnce(0);
        start(port);
        rec.expect("connectionEstablished[]");
    }

    @Test
    public void connectReadWriteAlarmBackAndStop() throws Exception {
        connect();

        // read: parameters (a struct) and the alarm array (values sent as ten times the value)
        Hashtable alarm = new Hashtable();
        alarm.put("", 125);
        ascu.answerOnce(new Hashtable());
        ascu.answerOnce(new Vector(Arrays.asList(alarm)));
        client.refreshAll();
        rec.expect("onParams[*");
        assertNotNull(rec.arg(0));
        rec.expect("onAlarms[*");
        AlarmSet alarms = (AlarmSet) rec.arg(0);
        assertEquals(1, alarms.size());
        assertEquals(12.5f, alarms.getEntry(0).getCurrentValue(), 0.001f);

        // write: the alarm set goes back; access check and status both accepted
        ascu.answerOnce("", Vector.class);
        ascu.answerOnce("", Hashtable.class);
        client.sendAlarm(new ParamSet(), alarms);
        rec.expect("onAlarmSent[]");
        assertEquals(1, ((Vector) ascu.calls().get(3).elementAt(0)).size());

        // the ASCU calls the client's own server back (port announced first)
        int callbackPort = freePort();
        ascu.answerOnce("", Hashtable.class);
        client.startServer(callbackPort, listener);
        assertEquals(callbackPort, ((Hashtable) ascu.calls().get(5).elementAt(0)).get(""));
        assertTrue(ascu.pushAlarm(callbackPort, alarm) instanceof String);

        // refresh: common data, then one struct an antenna, each kept by its entry of the group
        Hashtable antenna = new Hashtable();
        antenna.put("", "A1");
        ascu.answerOnce(new Hashtable());
        ascu.answerOnce(new Vector(Arrays.asList(antenna)));
        client.refresh();
        rec.next("onRefresh");
        assertEquals(antenna, ((TiltGroup) rec.arg(0)).getItem(0).getAttributes());

        client.stop();
        rec.expect("onStopped[]");
        client = null;
    }

    @Test
    public void connectWithoutServerFails() throws Exception {
        start(freePort());
        rec.expect("connectionFailed[*");
        assertEquals(-1, rec.arg(0));
    }

    @Test
    public void faultsAndRefusalsReachTheListener() throws Exception {
        connect();

        ascu.answerOnce(new XmlRpcException(7, "busy"), String.class);
        assertTrue(client.fetchHistory("zone").isEmpty());
        rec.expect("onFetchError[*");
        assertEquals(7, rec.arg(0));

        // a negative reply to a tilt request is refused with its value
        ascu.answerOnce(-1, Hashtable.class);
        assertEquals(2.5f, client.setValue("zone", 2.5f), 0.001f);
        rec.expect("setTiltError[*");
        assertEquals(-1, rec.arg(0));
        assertEquals("-1", rec.arg(1));
    }

    @Test
    public void refreshAllWithServerGoneReportsNoParameters() throws Exception {
        connect();
        ascu.stop();
        client.refreshAll();
        rec.expect("onParamsError[*", "onAlarmsError[*");
    }
}
