package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioTask;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class GpsScenario implements Scenario {
	private ScenarioListener listener;
	private int btsId;
	private boolean retry;
	private TargetType target = TargetType.BTS;

	BtsConnection connection;
	boolean started;
	private boolean interrupted;
	int scenarioId;
	private static final int RESPONSE_TIMEOUT_MS = 60000;
	private Logger logger = Logger.getLogger(getClass());
	private static final String[] messages;

	static
	{
		messages = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
		};
	}

	/**
	 * Decodes an obfuscated string constant.
	 * @param value Encoded string.
	 * @return Decoded, interned string.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		int length = chars.length;
		int index = 0;
		boolean first = length == 1;
		while (first || index < length) {
			first = false;
			char c;
			switch (index % 5) {
			case 0:
				c = 'S';
				break;
			case 1:
				c = 'F';
				break;
			case 2:
				c = '>';
				break;
			case 3:
				c = 'f';
				break;
			default:
				c = 'T';
			}
			chars[index] = (char) (chars[index] ^ c);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Create GpsScenario with given parameters.
	 * @param connection <code>BtsConnection</code> to BTS.
	 * @param listener Scenario observer to be notified on results.
	 * @param btsId BTS ID included in the message.
	 * @param retry Retry flag included in the message.
	 */
	public GpsScenario(BtsConnection connection, ScenarioListener listener,
	        int btsId,
	        boolean retry)
	{
		this.connection = connection;
		this.listener = listener;
		this.btsId = btsId;
		this.retry = retry;
		started = false;
	}

	/**
	 * Create new GpsScenario for given parameters.
	 * @param connection 
	 *          BTS connection to be used in scenario.
	 * @param listener 
	 *          Listener to be informed of scenario resulting success/error status.
	 * @param btsId
	 *          BTS id included in message.
	 * @param retry
	 *          Retry is used in message.
	 * @param target Target of the request.
	 */
	public GpsScenario(BtsConnection connection, ScenarioListener listener,
	        int btsId,
	        boolean retry,
	        TargetType target)
	{
		this(connection,
		        listener,
		        btsId,
		        retry);
		this.target = target;
	}

	@Override
	public void start()
	{
		if (started)
		{
			throw new IllegalStateException(messages[0]);
		}
		started = true;
		interrupted = false;
		new ScenarioTask(this::execute, () -> {
			connection.deleteScenario(scenarioId);
			started = false;
		}).start();
	}

	protected Object execute()
	{
		if( CoreAssetFactory.isSnapshotActive() )
		{
			logger.debug(messages[4]);
			listener.scenarioFailed(85);
			return null;
		}
		scenarioId = connection.createScenario();
		ScenarioMessage message = new ScenarioMessage(scenarioId,
		        btsId,
        		retry,
		        target);
		connection.sendToBTS(message);

		BtsMessage response = connection.receiveFromBTS(
		        scenarioId, RESPONSE_TIMEOUT_MS);
		if (response instanceof ResultMessage)
		{
			ResultMessage ack = (ResultMessage) response;
			if (ack.isSuccess())
			{
				listener.scenarioSucceeded();
			}
			else
			{
				listener.scenarioFailed(ack.getErrorCode());
			}
		}
		else if (response instanceof ErrorMessage)
		{
			logger.debug(messages[3]);
			listener.scenarioFailed(68);
		}
		else if (response == null)
		{
			if (interrupted == true)
			{
				logger.debug(messages[1]);
			}
			else
			{
				logger.debug(messages[5]);
				listener.scenarioFailed(87);
			}
		}
		else
		{
			logger.error(messages[2]);
			listener.scenarioFailed(28);
		}
		return null;
	}

	@Override
	public boolean cancel()
	{
		if (started)
		{
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
}
