package com.nokia.em.bts.coreasset;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.standin.BaseStation;

/** Test base: a new connection answered by the base-station stand-in, the scenario factory on it, a call recorder. */
public abstract class BtsFixture {

	protected final BtsConnection conn = CoreAssetFactory.createConnection();
	protected BaseStation bts = new BaseStation(conn);
	protected final Scenario2 factory = CoreAssetFactory.getScenario(conn);
	protected Recorder rec = new Recorder();

	/** Waits (at most 5 s) until the base station has received a request of the type, and returns the last one. */
	@SuppressWarnings("unchecked")
	protected <T extends BtsMessage> T sent(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			BtsMessage found = null;
			for (BtsMessage m : bts.requests()) {
				found = type.isInstance(m) ? m : found;
			}
			if (found != null) {
				return (T) found;
			}
			Thread.sleep(50);
		}
		assertTrue("not sent: " + type.getSimpleName(), false);
		return null;
	}

	/** Waits (at most 5 s) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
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
