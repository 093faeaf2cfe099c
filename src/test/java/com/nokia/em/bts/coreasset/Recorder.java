package com.nokia.em.bts.coreasset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: records the calls on any callback interface as "name[arg, ...]" and waits for them (5 s at most a call).
 * A proxy's toString is its interface's simple name.
 */
public class Recorder implements InvocationHandler {

	private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
	private Object[] args;

	public <T> T proxy(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] a) {
		if (method.getDeclaringClass() == Object.class) {
			return "equals".equals(method.getName()) ? proxy == a[0] : method.getName().equals("hashCode")
					? System.identityHashCode(proxy) : proxy.getClass().getInterfaces()[0].getSimpleName();
		}
		calls.add(new Object[] { method.getName(), a == null ? new Object[0] : a });
		return null;
	}

	/** The next call. */
	public String next() throws InterruptedException {
		Object[] call = calls.poll(5, TimeUnit.SECONDS);
		assertNotNull("no callback", call);
		args = (Object[]) call[1];
		return call[0] + Arrays.deepToString(args);
	}

	/** The next call of that name, skipping others. */
	public String next(String name) throws InterruptedException {
		String call;
		do {
			call = next();
		} while (!call.startsWith(name + "["));
		return call;
	}

	/** Asserts that the next calls are the given ones, in order; a trailing "*" matches any rest of a call. */
	public void expect(String... expected) throws InterruptedException {
		for (String e : expected) {
			String got = next();
			if (e.endsWith("*")) {
				assertTrue("expected " + e + ", got " + got, got.startsWith(e.substring(0, e.length() - 1)));
			} else {
				assertEquals(e, got);
			}
		}
	}

	/** An argument of the call returned last. */
	public Object arg(int i) {
		return args[i];
	}

	/** Asserts that no call comes within the given time. */
	public void none(long millis) throws InterruptedException {
		Object[] call = calls.poll(millis, TimeUnit.MILLISECONDS);
		assertNull(call == null ? null : "unexpected " + call[0] + Arrays.deepToString((Object[]) call[1]), call);
	}
}
