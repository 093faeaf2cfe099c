// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * Worker thread: run() stores the result of {@link #execute()}, then calls {@link #cleanup()} (also when execute
 * threw), then {@link #finish()}. {@link #getResult()} / {@link #get()} give execute()'s result to the hooks that
 * follow it.
 */
public abstract class WorkerThread extends Thread {
    private static final Logger log = Logger.getLogger(WorkerThread.class);

    private volatile Object result;
    private volatile Throwable failure;

    @Override
    public void run() {
        try {
            result = execute();
        } catch (Throwable t) {
            failure = t;
            log.error("worker " + getName() + " failed", t);
        } finally {
            try {
                cleanup();
            } catch (RuntimeException e) {
                log.error("worker " + getName() + " cleanup failed", e);
            } finally {
                finish();
            }
        }
    }

    /** The work; its result is kept for getResult(). */
    protected Object execute() throws Exception {
        return null;
    }

    /** Completion hook, run after execute() (also when it threw). */
    protected void cleanup() {
    }

    /** Last hook, run after cleanup(); also called by some cleanup() bodies, so it does nothing here. */
    protected void finish() {
    }

    /** execute()'s result; ExecutionException if execute() threw. */
    public Object getResult() throws ExecutionException {
        Throwable t = failure;
        if (t != null) {
            throw new ExecutionException(t);
        }
        return result;
    }

    /** Same as {@link #getResult()}. */
    public Object get() throws ExecutionException {
        return getResult();
    }
}
