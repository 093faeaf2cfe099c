/*
 * Runs one scenario start request for a ScenarioRunner on a worker thread and reports the outcome
 * to the runner's listener. execute checks for an active snapshot, opens a scenario and stores its
 * id in the runner. It sends a StartScenarioMessage with the runner's restart flag and target,
 * then blocks until the connection returns a reply or null. finish deletes the stored scenario and
 * clears started, which lets the runner start again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Class ScenarioRunnerTask
 */
class ScenarioRunnerTask extends WorkerThread
{
	final ScenarioRunner runner;	
	/**
	 * Filled in six passes with the same position-keyed XOR scheme as HardwareScenario; case 4
	 * fills slot 5 and then publishes the array.
	 */
	private static final String[] MESSAGES;

	// decodes the encoded message table
	static
	{
		String[] decoded = new String[6];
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
								key = 38;
								break;
							case 1:
								key = 109;
								break;
							case 2:
								key = 32;
								break;
							case 3:
								key = 88;
								break;
							default:
								key = 12;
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
	
	ScenarioRunnerTask(ScenarioRunner runner)
	{
		this.runner = runner;
	}
	
	@Override
	protected Object execute()
	{	
		// if the snapshot is in progress we simply want to quit
		if (CoreAssetFactory.isSnapshotActive())
		{
			// Returns before createScenario, so the listener gets code 85 and no new scenario is
			// opened.
			runner.logger.debug(MESSAGES[4]);
			runner.listener.onError(85);
			return null;
		}
        
		runner.scenarioId = runner.connection.createScenario();
		// a cancel that came before the scenario id existed interrupted no scenario: send nothing
		if (runner.interrupted)
		{
			return null;
		}
		
		// send execute hw message
		StartScenarioMessage msg = new StartScenarioMessage(runner.scenarioId, runner.restart, runner.target);
		runner.connection.sendToBTS(msg);
		
		// wait for response
		BtsMessage response = runner.connection.receiveFromBTS(runner.scenarioId);		
		
		if (response instanceof ResultMessage)
		{
			ResultMessage result = (ResultMessage)response;
			if (result.isSuccess())
			{
				runner.logger.debug(MESSAGES[3]);
				runner.listener.onSuccess();
			}
			else
			{
				int code = result.getCode();
				// A failed result is logged with its code appended and passed unchanged to the
				// listener.
				runner.logger.debug(MESSAGES[0] + code);
				runner.listener.onError(code);
			}
		}
		else if (response == null)
		{
			// A null reply after cancel is only logged, without calling the listener; without
			// cancel it is reported as code 87.
			if (runner.interrupted)
			{
				runner.logger.debug(MESSAGES[2]);
			}
			else
			{
				runner.logger.debug(MESSAGES[5]);
				runner.listener.onError(87);
			}			
		}
		else
		{
			// Any other message type gets the fixed code 28.
			runner.logger.error(MESSAGES[1]);
			runner.listener.onError(28);
		}
		
		return null;
	}
		
	@Override
	protected void finish()
	{		
		// remove scenario etc.
		runner.connection.deleteScenario(runner.scenarioId);
			
		// quit running
		runner.started = false;
	}
}
