/*
 * Runs one hardware-management request over a base station connection on a worker thread and
 * reports the outcome to an HwManager. start marks the instance running and hands it to a
 * HardwareScenarioTask, whose execute calls back into execute here and whose finish clears running
 * again. A second start is accepted only after that. execute opens a scenario on the
 * BtsConnection, sends a CreateScenarioMessage carrying the callback and target, and waits for the
 * reply. It removes the scenario, then turns the reply into one onSuccess or onError call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManager.HwCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

/**
 * Class HardwareScenario for run hardware management scenario
 */
public class HardwareScenario
implements Scenario
{
	private Logger logger;
	private HwCallback callback;
	private BtsConnection connection;
	private HwManager hwManager;
	/**
	 * Holds the id opened by the latest execute; it is deleted from the connection before the
	 * reply is evaluated.
	 */
	private int scenarioId;
	/**
	 * Package-private so HardwareScenarioTask.finish can reset it; only start sets it.
	 */
	boolean running;
	/**
	 * Read when execute builds the message, so a setTarget takes effect on the next run.
	 */
	private TargetType target = TargetType.BTS;
	private static final String[] MESSAGES;

	// decodes the encoded message table
	static
	{
		// Fills the seven slots in seven passes: each pass XORs every character of its text with a
		// key picked by position modulo 5, interns the result and stores it. The default case
		// handles the first pass and fills slot 0, cases 0 to 4 fill slots 1 to 5, and case 5
		// fills slot 6 and only then publishes the array to MESSAGES.
		String[] decoded = new String[7];
		String[] slots = decoded;
		int slot = 0;
		String encoded = "";
		int nextStep = -1;
		next:
		while (true)
		{
			int step = nextStep;
			char[] chars = encoded.toCharArray();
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
								key = 25;
								break;
							case 1:
								key = 41;
								break;
							case 2:
								key = 37;
								break;
							case 3:
								key = 2;
								break;
							default:
								key = 85;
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
					switch (step)
					{
						case 0:
							slots[slot] = value;
							slots = decoded;
							slot = 2;
							encoded = "";
							nextStep = 1;
							continue next;
						case 1:
							slots[slot] = value;
							slots = decoded;
							slot = 3;
							encoded = "";
							nextStep = 2;
							continue next;
						case 2:
							slots[slot] = value;
							slots = decoded;
							slot = 4;
							encoded = "";
							nextStep = 3;
							continue next;
						case 3:
							slots[slot] = value;
							slots = decoded;
							slot = 5;
							encoded = "";
							nextStep = 4;
							continue next;
						case 4:
							slots[slot] = value;
							slots = decoded;
							slot = 6;
							encoded = "";
							nextStep = 5;
							continue next;
						case 5:
							slots[slot] = value;
							MESSAGES = decoded;
							break next;
						default:
							slots[slot] = value;
							slots = decoded;
							slot = 1;
							encoded = "";
							nextStep = 0;
							continue next;
					}
				}
				phase = 0;
			}
		}
	}
	
	/**
	 * Constructor
	 * @param connection
	 * @param hwManager
	 * @param callback
	 */
	public HardwareScenario(BtsConnection connection, HwManager hwManager, HwCallback callback)
	{
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.hwManager = hwManager;
		this.callback = callback;
	}
	
	public HardwareScenario(BtsConnection connection, HwManager hwManager, HwCallback callback, TargetType target)
	{
		this(connection, hwManager, callback);
		this.target = target;
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start()
	{
		// Prevents two tasks sharing one instance at the same time.
		if (running)
			throw new IllegalStateException(MESSAGES[0]);
			
		running = true;
		// The request runs on the new worker thread, so start returns before any reply arrives.
		new HardwareScenarioTask(this).start();		
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#cancel()
	 */
	@Override
	public boolean cancel()
	{
		// Nothing is interrupted; a started request runs until execute returns.
		return true;
	}
	
	protected Object execute()
	{
		// While a snapshot is active, no scenario is opened and nothing is sent; the manager gets
		// code 85 at once.
		if (CoreAssetFactory.isSnapshotActive())
		{
			logger.debug(MESSAGES[4]);
			hwManager.onError(85);
			return true;
		}
		
		// create scenario
		scenarioId = connection.createScenario();
		
		// send execute hw message
		CreateScenarioMessage msg = new CreateScenarioMessage(scenarioId, callback, target);
		connection.sendToBTS(msg);
		
		// wait for response
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);	
		
		// remove the scenario from connection
		connection.deleteScenario(scenarioId);
		
		// Only a successful ResultMessage leads to onSuccess. A failed result passes its own code
		// on, while an ErrorMessage, a null reply and any other message type map to the fixed
		// codes 68, 87 and 28.
		if (response instanceof ResultMessage)
		{
			ResultMessage result = (ResultMessage)response;
			if (result.isSuccess())
			{
				logger.debug(MESSAGES[3]);
				hwManager.onSuccess();
			}
			else
			{
				logger.debug(MESSAGES[6]);
				hwManager.onError(result.getCode());
			}
		}
		else if (response instanceof ErrorMessage)
		{
			logger.debug(MESSAGES[2]);
			hwManager.onError(68);
		}
		else if (response == null)
		{
			logger.error(MESSAGES[1]);
			hwManager.onError(87);
		}
		else
		{
			logger.error(MESSAGES[5]);
			hwManager.onError(28);
		}
		
		return true;
	}
	
	/**
	 * @return the target
	 */
	public TargetType getTarget()
	{
		return target;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(TargetType target)
	{
		this.target = target;
	}
}
