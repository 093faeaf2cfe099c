package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/** Test helper of the file scenarios: records the calls on any callback interface as "name[args]". */
public class Recorder implements InvocationHandler {

	private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
	private Object[] args;

	public <T> T proxy(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] a) {
		if (method.getDeclaringClass() == Object.class) {
			return "equals".equals(method.getName()) ? proxy == a[0] : method.getName().equals("hashCode") ? 1 : "rec";
		}
		calls.add(new Object[] { method.getName(), a == null ? new Object[0] : a });
		return null;
	}

	/** The next call (waited for at most 5 s). */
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

	public Object arg(int i) {
		return args[i];
	}

	public void none(long millis) throws InterruptedException {
		Object[] call = calls.poll(millis, TimeUnit.MILLISECONDS);
		assertNull(call == null ? null : "unexpected " + call[0] + Arrays.deepToString((Object[]) call[1]), call);
	}

	public static File write(File dir, String name, String text) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public static String read(Object file) throws IOException {
		return new String(Files.readAllBytes(((File) file).toPath()), StandardCharsets.UTF_8);
	}

	/** An empty XML element, for reply classes built from XML. */
	public static Element element() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("m");
	}
}
