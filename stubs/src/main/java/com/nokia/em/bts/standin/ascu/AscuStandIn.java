// Stand-in for the ASCU device (antenna control unit), not the real device: a plain XML-RPC server for tests and the example.
package com.nokia.em.bts.standin.ascu;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * An ASCU on 127.0.0.1 at the port the caller gives (xmlrpc 2.0.1 {@code WebServer}).
 * <p>
 * The client names every remote method "" (blank), so all calls reach the default handler and are told apart
 * only by the shape of their parameters (their classes: {@code Hashtable}, {@code Vector}, {@code String},
 * {@code Integer}, {@code Date}, ...). A test scripts the answers per shape:
 * <pre>
 * AscuStandIn ascu = new AscuStandIn(port);
 * ascu.answerOnce(0);                               // the next call without parameters answers 0
 * ascu.answerOnce(new Vector(), String.class);      // the next call with one String answers an empty array
 * ascu.answerOnce(new XmlRpcException(7, "busy"), Hashtable.class);  // an Exception is sent as an XML-RPC fault
 * ascu.pushAlarm(clientPort, alarm);                // calls the client's own server: ".receiveAlarm"
 * ascu.calls();                                     // parameters of every call received, in order
 * ascu.stop();
 * </pre>
 * Each answer is used once, oldest first. A call that matches nothing gets a fault (code 0). A value of
 * {@code null} cannot be sent.
 */
public class AscuStandIn {

    private static final class Rule {
        final Class<?>[] shape;
        final Object answer;

        Rule(Class<?>[] shape, Object answer) {
            this.shape = shape;
            this.answer = answer;
        }

        boolean matches(Vector params) {
            if (params.size() != shape.length) {
                return false;
            }
            for (int i = 0; i < shape.length; i++) {
                if (!shape[i].isInstance(params.elementAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /** The WebServer, closing its socket at once on stop (xmlrpc 2.0.1 closes it only after the next accept timeout). */
    private static final class Server extends WebServer {
        Server(int port, InetAddress address) {
            super(port, address);
        }

        void close() {
            shutdown();
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (java.io.IOException e) {
                // already closed
            }
        }
    }

    private final Server server;
    private final LinkedList<Rule> once = new LinkedList<>();
    private final List<Vector> calls = Collections.synchronizedList(new ArrayList<>());

    /** Starts listening on 127.0.0.1:port. */
    public AscuStandIn(int port) throws Exception {
        server = new Server(port, InetAddress.getByName("127.0.0.1"));
        server.addHandler("$default", new XmlRpcHandler() {
            public Object execute(String method, Vector params) throws Exception {
                return handle(params);
            }
        });
        server.start();
    }

    /** Answers the next call whose parameters have the given classes (none: a call without parameters), once. */
    public synchronized void answerOnce(Object answer, Class<?>... shape) {
        once.addLast(new Rule(shape, answer));
    }

    /** Parameters of every call received, in order. */
    public List<Vector> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Sends an alarm to the client's own XML-RPC server on 127.0.0.1:clientPort; returns its reply. */
    public Object pushAlarm(int clientPort, java.util.Hashtable alarm) throws Exception {
        Vector params = new Vector();
        params.addElement(alarm);
        return new XmlRpcClient("http://127.0.0.1:" + clientPort + "/").execute(".receiveAlarm", params);
    }

    /** Stops listening. */
    public void stop() {
        server.close();
    }

    private Object handle(Vector params) throws Exception {
        calls.add(params);
        Object answer = null;
        boolean found = false;
        synchronized (this) {
            for (Iterator<Rule> it = once.iterator(); it.hasNext() && !found; ) {
                Rule rule = it.next();
                if (rule.matches(params)) {
                    it.remove();
                    answer = rule.answer;
                    found = true;
                }
            }
        }
        if (!found) {
            throw new XmlRpcException(0, "no answer scripted for " + params);
        }
        if (answer instanceof Exception) {
            throw (Exception) answer;
        }
        return answer;
    }
}
