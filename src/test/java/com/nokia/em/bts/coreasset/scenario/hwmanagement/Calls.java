package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records the calls made on callback interfaces, as "name(arg, arg)", and waits for them (bounded).
 */
final class Calls implements InvocationHandler {

    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "toString":
                return "item";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                StringBuilder call = new StringBuilder(method.getName()).append('(');
                for (int i = 0; args != null && i < args.length; i++) {
                    call.append(i > 0 ? ", " : "").append(args[i]);
                }
                calls.add(call.append(')').toString());
                return null;
        }
    }

    /** Waits for the given calls, in order, and fails on the first one that differs or does not come. */
    void expect(String... wanted) throws InterruptedException {
        List<String> got = new ArrayList<>();
        for (int i = 0; i < wanted.length; i++) {
            String call = calls.poll(5, TimeUnit.SECONDS);
            got.add(call);
            if (call == null || !call.equals(wanted[i])) {
                break;
            }
        }
        assertEquals(List.of(wanted), got);
    }
}
