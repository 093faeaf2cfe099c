package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Worker of a scenario: runs its work, then its end (also when the work threw), which typically deletes the
 * scenario id and clears the scenario's started flag.
 */
public class ScenarioTask extends WorkerThread {

    private final Runnable work;
    private final Runnable end;

    public ScenarioTask(Runnable work, Runnable end) {
        this.work = work;
        this.end = end;
    }

    @Override
    protected Object execute() {
        work.run();
        return true;
    }

    @Override
    protected void cleanup() {
        end.run();
    }
}
