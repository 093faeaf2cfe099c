/*
 * Adapts a HardwareScenario to WorkerThread: execute runs the scenario's request, and finish
 * clears its running flag so it can start again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Class HardwareScenarioTask
 */
class HardwareScenarioTask extends WorkerThread
{
	final HardwareScenario scenario;
	
	HardwareScenarioTask(HardwareScenario scenario)
	{
		this.scenario = scenario;
	}
	
	@Override
	protected Object execute()
	{
		return scenario.execute();
	}
	
	@Override
	protected void finish()
	{
		scenario.running = false;
	}
}
