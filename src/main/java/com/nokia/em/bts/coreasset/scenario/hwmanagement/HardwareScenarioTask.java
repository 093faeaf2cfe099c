package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Class HardwareScenarioTask
 */
class HardwareScenarioTask extends WorkerThread
{
	final HardwareScenario outer;
	
	HardwareScenarioTask(HardwareScenario outer)
	{
		this.outer = outer;
	}
	
	@Override
	protected Object execute()
	{
		return outer.execute();
	}
	
	@Override
	protected void finish()
	{
		outer.running = false;
	}
}
