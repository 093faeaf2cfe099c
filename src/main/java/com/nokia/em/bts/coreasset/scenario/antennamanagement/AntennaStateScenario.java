/*
 * Writes downtilt and azimuth settings for one antenna to the BTS. start launches an
 * AntennaStateRunner thread, which calls back into execute. execute opens a scenario on the
 * connection, sends an AntennaSettingsMessage, waits for the reply with that id and reports
 * stateWritten or stateFailed to the callback. The connection, scenarioId, started and logger
 * fields are package-private because the runner reads or resets them.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaSettingsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

/**
 * State scenario for an antenna
 */
public class AntennaStateScenario implements Scenario {

	/**
	 * AntennaStateScenario constructor
	 * 
	 * @param connection
	 *            btsconnection
	 * @param callback
	 *            corecallback
	 * @param id
	 *            aid of antenna
	 * @param dt
	 *            downtilt
	 * @param az
	 *            azimuth
	 */
	public AntennaStateScenario(final BtsConnection connection,
			final FileResolver callback, final int id, final float dt,
			final float az) {
		this.connection = connection;
		this.callback = callback;
		this.antennaId = id;
		this.downtilt = dt;
		this.azimuth = az;
	}

	public AntennaStateScenario(final BtsConnection connection,
			final FileResolver callback, final int id, final float dt,
			final float az, final BtsMessage.TargetType target) {
		this(connection, callback, id, dt, az);
		this.target = target;
	}

	BtsConnection connection;
	private FileResolver callback;
	private int antennaId;
	private float downtilt;
	private float azimuth;
	/**
	 * Written by execute and read by the runner's cleanup to delete the scenario.
	 */
	int scenarioId;
	boolean started = false;
	Logger logger = Logger.getLogger(this.getClass());
	private BtsMessage.TargetType target = BtsMessage.TargetType.BTS;
	/**
	 * Built once at class load; index 6 is the message of the double-start exception, and the
	 * others are debug lines in execute.
	 */
	private static final String[] TEXTS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * starts the antenna state scenario
	 */
	@Override
	public void start() {
		// Throws IllegalStateException when already started; only the runner's cleanup resets the
		// flag.
		if (started) {
			throw new IllegalStateException(TEXTS[6]);
		}
		started = true;
		final AntennaStateRunner runner = new AntennaStateRunner(this);
		runner.start();
	}

	@Override
	public boolean cancel() {
		return true;
	}

	/**
	 * runs the antenna state scenario,the corresponding callback is triggered
	 * 
	 */
	protected Object execute() {
		// With a snapshot active no scenario is opened and failure code 85 is reported.
		if (CoreAssetFactory.isSnapshotActive()) {
			logger.debug(TEXTS[1]);
			callback.stateFailed(85, antennaId);
			return true;
		}

		scenarioId = connection.createScenario();

		final AntennaSettingsMessage message = new AntennaSettingsMessage(scenarioId, antennaId,
				downtilt, azimuth, target);
		connection.sendToBTS(message);
		final BtsMessage reply = connection.receiveFromBTS(scenarioId);

		// A ResultMessage decides the outcome: on failure its own status code goes to stateFailed,
		// and on success stateWritten is called.
		if (reply instanceof ResultMessage) {
			final ResultMessage rMsg = (ResultMessage) reply;
			if (!rMsg.isSuccess()) {
				logger.debug(TEXTS[2]);
				callback.stateFailed(rMsg.getStatus(), antennaId);
				return true;
			}
			logger.debug(TEXTS[4]);
			callback.stateWritten(antennaId);
			return true;
		}

		// A null reply and any other reply type share failure code 28; only the log line differs,
		// naming the reply's class when there is one.
		if (reply == null) {
			logger.debug(TEXTS[0]);
		} else {
			logger.debug(TEXTS[3] + reply.getClass()
					+ TEXTS[5]);
		}

		callback.stateFailed(28, antennaId);
		return true;
	}

	public BtsMessage.TargetType getTarget() {
		return target;
	}

	public void setTarget(final BtsMessage.TargetType target) {
		this.target = target;
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		// XORs each char with a mask chosen by index mod 5; index 3 gives mask 28, and index 9
		// gives 9 % 5 = 4, the default 85.
		final char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			final int mask;
			switch (n % 5) {
			case 0:
				mask = 46;
				break;
			case 1:
				mask = 16;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 28;
				break;
			default:
				mask = 85;
				break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
}
