package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaModeRequest;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class AntennaConfigScenario implements Scenario {
	private int unitId;
	private String modeName = strings[12];
	private float azimuth;

	/**
	 * Constructor to switch the mode of an antenna unit
	 *
	 * @param connection
	 *            connection to BTS
	 * @param listener
	 *            caller listener
	 * @param unitId
	 *            antenna unit ID
	 * @param mode
	 *            selects the mode name (1 or 0; other values keep the default)
	 * @param azimuth
	 *            azimuth sent with the request
	 */
	public AntennaConfigScenario(BtsConnection connection, AntennaSettingsListener listener,
			int unitId, int mode, float azimuth) {
		this.logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		this.unitId = unitId;
		if (mode == 1) {
			modeName = strings[11];
			if (ScenarioFlags.alternateFlow) {
				CoreAssetFactory.snapshotMode = !CoreAssetFactory.snapshotMode;
			}
		}
		if (mode == 0) {
			modeName = strings[13];
		}
		this.azimuth = azimuth;
	}

	/**
	 * Constructor to switch the mode of an antenna unit for the given target type
	 *
	 * @param connection
	 *            connection to BTS
	 * @param listener
	 *            caller listener
	 * @param unitId
	 *            antenna unit ID
	 * @param mode
	 *            selects the mode name (1 or 0; other values keep the default)
	 * @param azimuth
	 *            azimuth sent with the request
	 * @param targetType
	 *            type of entity to write
	 */
	public AntennaConfigScenario(BtsConnection connection, AntennaSettingsListener listener,
			int unitId, int mode, float azimuth, TargetType targetType) {
		this(connection, listener, unitId, mode, azimuth);
		this.mode = targetType;
	}

	BtsConnection connection;
	private Logger logger;
	boolean started = false;
	int scenarioId;
	private AntennaSettingsListener listener;
	private TargetType mode = TargetType.BTS;

	private static final String presetKey;
	private static final String presetName;
	private static final String[] strings;

	static {
		presetKey = decode("");
		presetName = decode("");
		String[] arr = new String[14];
		arr[0] = decode("");
		arr[1] = decode("");
		arr[2] = decode("");
		arr[3] = decode("");
		arr[4] = decode("");
		arr[5] = decode("");
		arr[6] = decode("");
		arr[7] = decode("");
		arr[8] = decode("");
		arr[9] = decode("");
		arr[10] = decode("");
		arr[11] = decode("");
		arr[12] = decode("");
		arr[13] = decode("");
		strings = arr;
	}

	// XORs each character with a five-step repeating mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 52;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 61;
				break;
			case 3:
				mask = 63;
				break;
			default:
				mask = 28;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Starts the scenario in a worker thread
	 *
	 * @throws IllegalStateException
	 *             if the scenario was already started or the mode name is not
	 *             accepted
	 */
	@Override
	public void start() {
		if (started)
			throw new IllegalStateException(strings[1]);

		if (!strings[2].equals(modeName) && !strings[0].equals(modeName)) {
			logger.warn(strings[4]);
			throw new IllegalStateException(strings[3]);
		}
		started = true;

		WorkerThread worker = new WorkerThread() {
			@Override
			protected Object execute() {
				return runScenario();
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
				started = false;
			}
		};

		worker.start();
	}

	@Override
	public boolean cancel() {
		return true;
	}

	protected Object runScenario() {
		boolean alternateFlow = ScenarioFlags.alternateFlow;
		if (CoreAssetFactory.isSnapshotActive()) {
			logger.debug(strings[8]);
			listener.onModeStatus(85);
			return true;
		}

		scenarioId = connection.createScenario();
		AntennaModeRequest request = new AntennaModeRequest(scenarioId,
				unitId, modeName, azimuth, this.mode);
		connection.sendToBTS(request);

		BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000L);

		if (msg instanceof ResultMessage) {
			ResultMessage btsAnswer = (ResultMessage) msg;

			if (!btsAnswer.isSuccessful()) {
				logger.debug(new StringBuilder(strings[10])
						.append(btsAnswer.getErrorCode()).toString());
				listener.onModeStatus(btsAnswer.getErrorCode());
				return false;
			}

			logger.debug(strings[5]);
			listener.onModeChanged();
			if (!alternateFlow) {
				return false;
			}
		}

		if (msg instanceof FlagMessage) {
			logger.debug(strings[7]);
			listener.onModeStatus(40);
			if (!alternateFlow) {
				return false;
			}
		}

		if (msg instanceof ErrorMessage) {
			logger.debug(strings[6]);
			listener.onModeStatus(68);
			return false;
		}

		logger.debug(strings[9]);
		listener.onModeStatus(28);
		return false;
	}

	public TargetType getMode() {
		return mode;
	}

	public void setMode(TargetType mode) {
		this.mode = mode;
	}
}
