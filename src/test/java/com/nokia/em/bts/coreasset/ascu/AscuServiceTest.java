package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.xmlrpc.XmlRpcException;
import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.standin.ascu.AscuStandIn;

/**
 * C8: the ASCU client from CoreAssetFactory against the ASCU stand-in on a free loopback port.
 * Every remote method name is blank, so the stand-in tells the calls apart by their parameter shape.
 */
public class AscuServiceTest {

    /** One listener call: method name and arguments. */
    private static final class Call {
        final String name;
        final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args == null ? new Object[0] : args;
        }
    }

    private final BlockingQueue<Call> calls = new LinkedBlockingQueue<>();
    private final AssetListener listener = (AssetListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { AssetListener.class }, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "listener";
                    default:
                        calls.add(new Call(method.getName(), args));
                        return null;
                }
            });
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

    private Call next(String expectedName) throws InterruptedException {
        Call call = calls.poll(10, TimeUnit.SECONDS);
        assertNotNull("no listener call, expected " + expectedName, call);
        assertEquals(expectedName, call.name);
        return call;
    }

    /** Creates the client, points it at 127.0.0.1:port and starts it (the stand-in answers the error-code check). */
    private void start(int port) throws InterruptedException {
        client = CoreAssetFactory.createAscuService();
        client.setHostIfStopped("127.0.0.1");
        client.setPortIfStopped(String.valueOf(port));
        client.addListener(listener);
        client.start();
        next("onStarting");
    }

    private void connect() throws Exception {
        int port = freePort();
        ascu = new AscuStandIn(port);
        ascu.answerOnce(0);
        start(port);
        next("connectionEstablished");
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
        assertNotNull(next("onParams").args[0]);
        AlarmSet alarms = (AlarmSet) next("onAlarms").args[0];
        assertEquals(1, alarms.size());
        assertEquals(12.5f, alarms.getEntry(0).getCurrentValue(), 0.001f);

        // write: the alarm set goes back; access check and status both accepted
        ascu.answerOnce("", Vector.class);
        ascu.answerOnce("", Hashtable.class);
        client.sendAlarm(new ParamSet(), alarms);
        next("onAlarmSent");
        assertEquals(1, ((Vector) ascu.calls().get(3).elementAt(0)).size());

        // the ASCU calls the client's own server back (port announced first)
        int callbackPort = freePort();
        ascu.answerOnce("", Hashtable.class);
        client.startServer(callbackPort, listener);
        assertEquals(callbackPort, ((Hashtable) ascu.calls().get(5).elementAt(0)).get(""));
        assertTrue(ascu.pushAlarm(callbackPort, alarm) instanceof String);

        client.stop();
        next("onStopped");
        client = null;
    }

    @Test
    public void connectWithoutServerFails() throws Exception {
        start(freePort());
        assertEquals(-1, next("connectionFailed").args[0]);
    }

    @Test
    public void faultsAndRefusalsReachTheListener() throws Exception {
        connect();

        ascu.answerOnce(new XmlRpcException(7, "busy"), String.class);
        assertTrue(client.fetchHistory("zone").isEmpty());
        assertEquals(7, next("onFetchError").args[0]);

        // a negative reply to a tilt request is refused with its value
        ascu.answerOnce(-1, Hashtable.class);
        assertEquals(2.5f, client.setValue("zone", 2.5f), 0.001f);
        Call refused = next("setTiltError");
        assertEquals(-1, refused.args[0]);
        assertEquals("-1", refused.args[1]);
    }
}
