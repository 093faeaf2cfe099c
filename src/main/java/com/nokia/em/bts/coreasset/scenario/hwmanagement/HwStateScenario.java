/*
 * Asks the base station for one hardware state report and passes the answer to a HwStateListener.
 * start sets the running guard and hands the work to a StartTask worker thread, whose execute
 * calls requestState. That method opens a connection scenario, sends a HwStateRequest, waits for
 * the reply and turns it into exactly one listener callback, then clears the guard and deletes the
 * scenario. The running and scenarioId fields are shared between the caller's thread and the
 * worker.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwStateRequest;
import com.nokia.em.bts.coreasset.message.ConfigParamsMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class HwStateScenario implements com.nokia.em.bts.coreasset.scenario.Scenario
{
	/**
	 * Filled once by the static block with 14 entries, used as log texts, parameter keys, expected
	 * state values and the state texts given to the listener.
	 */
	private static final String[] strings;

	private BtsConnection connection;
	private HwStateListener listener;
	private int scenarioId;
	/**
	 * Package-visible guard: set by start and cleared once a reply has been handled, so a second
	 * start while a request is in flight throws IllegalStateException.
	 */
	boolean running;
	private Logger logger = Logger.getLogger(getClass());

	public HwStateScenario(BtsConnection conn, HwStateListener listener)
	{
		this.listener = listener;
		connection = conn;
	}

	private static final String keyA;
	private static final String keyB;
	private static final String keyC;
	private static final String keyD;
	private static final String keyE;
	static
	{
		keyA = decode("");
		keyB = decode("");
		keyD = decode("");
		keyC = decode("");
		keyE = decode("");

		String[] temp_strings = new String[14];
		int i = 0;

		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");
		temp_strings[i++] = decode("");

		strings = temp_strings;
	}

	// Decodes a string constant XOR-ed with a repeating five-value key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start()
	{
		try
		{
			if (running)
				throw new IllegalStateException(strings[0]);
			running = true;
			// start returns at once; results reach the caller only through listener callbacks on
			// the worker thread.
			new StartTask().start();
		}
		catch (IllegalStateException ex)
		{
			throw ex;
		}
	}

	@Override
	public boolean cancel()
	{
		return true;
	}

	private class StartTask extends WorkerThread
	{

		@Override
		protected Object execute()
		{
			return requestState();
		}
	}

	protected Object requestState()
	{
		// In snapshot mode no message is sent, no listener callback fires, and the method returns
		// true.
		if (CoreAssetFactory.isSnapshotActive())
		{
			logger.debug(strings[5]);
			return true;
		}

		scenarioId = connection.createScenario();
		HwStateRequest createScMsg = new HwStateRequest(scenarioId);
		connection.sendToBTS(createScMsg);
		// Waits up to 60000 ms for a reply to this scenario id; a reply that is neither
		// ConfigParamsMessage nor ErrorMessage, null included, takes the first error branch.
		BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);
		if (!(msg instanceof ConfigParamsMessage))
		{
			if (!(msg instanceof ErrorMessage))
			{
				logger.error(strings[12]);
				listener.stateReceived(strings[9]);
			}
			else
			{
				logger.error(strings[7]);
				listener.stateReceived(strings[13]);
			}
		}
		else
		{
			ConfigParamsMessage mes = (ConfigParamsMessage)msg;
			String state = mes.getParams().get(strings[3]);
			// Only the first known state value yields an alarm value through valueReceived; an
			// unmatched or absent state, since equals on null is false, ends in the last branch.
			if (strings[11].equals(state))
			{
				String alarm = mes.getParams().get(strings[6]);
				listener.valueReceived(alarm);
			}
			else if (strings[1].equals(state))
			{
				listener.stateReceived(strings[4]);
			}
			else if (strings[2].equals(state))
			{
				listener.stateReceived(strings[10]);
			}
			else
			{
				listener.stateReceived(strings[8]);
			}
		}
		running = false;
		connection.deleteScenario(scenarioId);
		return true;
	}
}
