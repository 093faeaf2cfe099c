// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * One background timer for everyone. A listener is fired on a timer thread after its delay; scheduling a listener
 * that is still pending re-arms it; cancel/removeListener drop what is pending.
 */
public final class TimerService {
    private static final Logger log = Logger.getLogger(TimerService.class);
    private static final TimerService INSTANCE = new TimerService();

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "timer-service");
        t.setDaemon(true);
        return t;
    });
    private final Map<ActionListener, Firing> pending = new ConcurrentHashMap<ActionListener, Firing>();

    /** One arming of a listener; it fires only while it is still the listener's pending arming. */
    private final class Firing implements Runnable {
        final ActionListener listener;
        final boolean once;
        ScheduledFuture<?> future;

        Firing(ActionListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        @Override
        public void run() {
            if (once ? !pending.remove(listener, this) : pending.get(listener) != this) {
                return; // re-armed or cancelled meanwhile
            }
            try {
                listener.actionPerformed(new ActionEvent(TimerService.this, ActionEvent.ACTION_PERFORMED, "timer"));
            } catch (RuntimeException e) {
                log.warn("timer listener failed", e);
            }
        }
    }

    private TimerService() {
    }

    public static TimerService getInstance() {
        return INSTANCE;
    }

    /** Fires the listener once after delayMs. */
    public void schedule(ActionListener listener, long delayMs) {
        arm(listener, delayMs, 0L);
    }

    /** Fires the listener once after delayMs; the count (1 at every caller) is not used here. */
    public void schedule(ActionListener listener, long delayMs, int count) {
        schedule(listener, delayMs);
    }

    /** Fires the listener once after delayMs; the flag and the count (1 at every caller) are not used here. */
    public void schedule(ActionListener listener, long delayMs, boolean flag, int count) {
        schedule(listener, delayMs);
    }

    /**
     * Fires the listener every periodMs until cancelled, first at startMillis + periodMs. The flags and the count
     * (0 at the caller) are not used here.
     */
    public void scheduleAt(long startMillis, ActionListener listener, long periodMs, boolean flag, int count, boolean flag2) {
        arm(listener, startMillis + periodMs - System.currentTimeMillis(), Math.max(1L, periodMs));
    }

    /** Drops the pending firings of the listener; nothing if none. */
    public synchronized void cancel(ActionListener listener) {
        Firing f = listener == null ? null : pending.remove(listener);
        if (f != null) {
            f.future.cancel(false);
        }
    }

    public void removeListener(ActionListener listener) {
        cancel(listener);
    }

    /** Arms the listener (dropping a pending arming): once after firstMs, or every periodMs if that is positive. */
    private synchronized void arm(ActionListener listener, long firstMs, long periodMs) {
        if (listener == null) {
            return;
        }
        cancel(listener);
        Firing f = new Firing(listener, periodMs <= 0);
        pending.put(listener, f);
        long first = Math.max(0L, firstMs);
        f.future = f.once ? executor.schedule(f, first, TimeUnit.MILLISECONDS)
                : executor.scheduleAtFixedRate(f, first, periodMs, TimeUnit.MILLISECONDS);
    }
}
