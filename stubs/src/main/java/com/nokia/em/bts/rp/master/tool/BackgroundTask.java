// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.tool;

import org.apache.log4j.Logger;

/** Task run on its own thread: start() runs {@link #doWork()}. */
public abstract class BackgroundTask extends Thread {
    private static final Logger log = Logger.getLogger(BackgroundTask.class);

    protected abstract Object doWork() throws Exception;

    @Override
    public void run() {
        try {
            doWork();
        } catch (Exception e) {
            log.error("background task failed", e);
        }
    }
}
