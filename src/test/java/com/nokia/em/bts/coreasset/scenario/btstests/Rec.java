package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.standin.BaseStation;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test helper: a callback of any interface that records each call as "name arg arg...". */
public final class Rec implements InvocationHandler {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
                    : method.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy)) : "Rec";
        }
        StringBuilder event = new StringBuilder(method.getName());
        for (Object arg : args == null ? new Object[0] : args) {
            event.append(' ').append(arg == null || arg instanceof String || arg instanceof Number
                    || arg instanceof Boolean ? String.valueOf(arg)
                    : arg instanceof List ? "list" + ((List<?>) arg).size()
                    : arg instanceof File ? ((File) arg).getName() : arg.getClass().getSimpleName());
        }
        events.add(event.toString());
        return null;
    }

    /** Asserts that the next calls are the given ones, in order; a trailing "*" matches any rest. */
    public void expect(String... expected) throws InterruptedException {
        for (String e : expected) {
            String got = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no callback, expected " + e, got);
            if (e.endsWith("*")) {
                assertTrue(got, got.startsWith(e.substring(0, e.length() - 1)));
            } else {
                assertEquals(e, got);
            }
        }
    }

    /** Asserts that no further call comes within the given time. */
    public void expectNoMore(long ms) throws InterruptedException {
        assertNull(events.poll(ms, TimeUnit.MILLISECONDS));
    }

    /** Waits until the base station has received a request of the given type, and returns the last one. */
    @SuppressWarnings("unchecked")
    public static <T extends BtsMessage> T sent(BaseStation bts, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            BtsMessage found = null;
            for (BtsMessage m : bts.requests()) {
                if (type.isInstance(m)) {
                    found = m;
                }
            }
            if (found != null) {
                return (T) found;
            }
            Thread.sleep(50);
        }
        assertTrue("not sent: " + type.getSimpleName(), false);
        return null;
    }
}
