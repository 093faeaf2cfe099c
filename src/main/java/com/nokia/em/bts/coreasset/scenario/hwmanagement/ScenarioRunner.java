/*
 * Starts a scenario on the base station through a ScenarioRunnerTask and lets the caller cancel it
 * while the task waits. Fields are package-private because the task reads connection, listener,
 * restart and target and writes scenarioId and started back.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

/**
 * Class ScenarioRunner
 */
public class ScenarioRunner
implements Scenario
{
	Logger logger;
	ScenarioListener listener;
	BtsConnection connection;
	/**
	 * Volatile because the task writes it on its own thread while cancel reads it on the caller's
	 * thread.
	 */
	volatile int scenarioId;
	boolean started;
	boolean restart;
	volatile boolean interrupted;

	/**
	 * Constructor
	 * @param connection
	 * @param listener
	 */
	public ScenarioRunner(BtsConnection connection, ScenarioListener listener, boolean restart)
	{
		logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		this.listener = listener;
		this.restart = restart;
		started = false;
	}
	
	public ScenarioRunner(BtsConnection connection, ScenarioListener listener, boolean restart, TargetType target)
	{
		this(connection, listener, restart);
		this.target = target;
	}
	
	/**
	 * Field initializers run before the constructor body, so the four-argument constructor
	 * overrides this default.
	 */
	TargetType target = TargetType.BTS;

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start()
	{	
	    if (started)
	        throw new IllegalStateException(errorMessage);
        
		started = true;
		interrupted = false;
		
		new ScenarioRunnerTask(this).start();
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#cancel()
	 */
	@Override
	public boolean cancel()
	{
		// If cancel comes before the task stores the new id, scenarioId still holds its earlier
		// value; the interrupted flag then stops the task from sending.
		if (started)
		{
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
	
	private static final String errorMessage;

	// decodes the encoded error message
	static
	{
		// Uses the same scheme as the message tables: each character is XORed with a key chosen by
		// its position modulo 5, then interned.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int phase;
		if (length == 1)
			phase = 0;
		else
			phase = 1;
		while (true)
		{
			if (phase == 0)
			{
				char[] work = buffer;
				int at = pos;
				while (true)
				{
					char ch = work[at];
					int key;
					switch (pos % 5)
					{
						case 0:
							key = 69;
							break;
						case 1:
							key = 31;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 5;
							break;
						default:
							key = 28;
							break;
					}
					work[at] = (char) (ch ^ key);
					pos++;
					if (limit != 0)
						break;
					work = buffer;
					at = limit;
				}
				phase = 1;
				continue;
			}
			if (limit <= pos)
			{
				String value = new String(buffer).intern();
				errorMessage = value;
				break;
			}
			phase = 0;
		}
	}
}
