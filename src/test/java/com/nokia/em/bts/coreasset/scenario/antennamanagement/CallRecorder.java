package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nokia.em.bts.coreasset.scenario.Scenario;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: implements any callback interface and records each call as "name[arg, ...]".
 */
public class CallRecorder implements InvocationHandler {

    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
    private Object[] lastArgs;

    public <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return "equals".equals(method.getName()) ? proxy == args[0]
                    : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "recorder";
        }
        calls.add(new Object[] { method.getName(), args == null ? new Object[0] : args });
        return null;
    }

    /** The next call, waited for at most 5 s. */
    public String next() throws InterruptedException {
        Object[] call = calls.poll(5, TimeUnit.SECONDS);
        assertNotNull("no callback", call);
        lastArgs = (Object[]) call[1];
        return call[0] + Arrays.deepToString(lastArgs);
    }

    /** The arguments of the call last returned by {@link #next()}. */
    public Object arg(int index) {
        return lastArgs[index];
    }

    /** Asserts that no further call arrives within the given time. */
    public void none(long millis) throws InterruptedException {
        Object[] call = calls.poll(millis, TimeUnit.MILLISECONDS);
        assertNull(call == null ? null : "unexpected " + call[0] + Arrays.deepToString((Object[]) call[1]), call);
    }

    /** Starts the scenario again once its previous run has finished (at most 2 s). */
    public static void startWhenIdle(Scenario scenario) throws InterruptedException {
        for (int i = 0;; i++) {
            try {
                scenario.start();
                return;
            } catch (IllegalStateException e) {
                if (i == 200) {
                    throw e;
                }
                Thread.sleep(10);
            }
        }
    }

    /** Waits (at most 5 s) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }
}
