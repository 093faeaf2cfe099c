// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * Worker thread: run() stores the result of {@link #execute()}, then calls {@link #cleanup()} (also when execute
 * threw), then {@link #finish()}. {@link #getResult()} / {@link #get()} give execute()'s result.
 */
public abstract class WorkerThread extends Thread {
    private static final Logger log = Logger.getLogger(WorkerThread.class);

    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile Object result;
    private volatile Throwable failure;
    private volatile boolean executed;

    public WorkerThread() {
        super();
    }

    @Override
    public void run() {
        try {
            result = execute();
        } catch (Throwable t) {
            failure = t;
            log.error("worker " + getName() + " failed", t);
        } finally {
            executed = true;
            try {
                cleanup();
            } catch (RuntimeException e) {
                log.error("worker " + getName() + " cleanup failed", e);
            } finally {
                try {
                    finish();
                } finally {
                    finished.countDown();
                }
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

    /** Marks the task finished (idempotent); wakes those waiting in getResult(). */
    protected void finish() {
        finished.countDown();
    }

    /**
     * execute()'s result: at once when called from this worker thread or after completion, else after waiting
     * for completion. ExecutionException if execute() threw.
     */
    public Object getResult() throws ExecutionException {
        if (Thread.currentThread() != this && !executed) {
            try {
                finished.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new ExecutionException("interrupted while waiting for the worker", e);
            }
        }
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
