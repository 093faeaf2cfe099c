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
import java.util.concurrent.atomic.AtomicInteger;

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
    private final Map<ActionListener, ScheduledFuture<?>> pending = new ConcurrentHashMap<ActionListener, ScheduledFuture<?>>();

    private TimerService() {
    }

    public static TimerService getInstance() {
        return INSTANCE;
    }

    /** Fires the listener once after delayMs. */
    public void schedule(ActionListener listener, long delayMs) {
        schedule(listener, delayMs, 1);
    }

    /** Fires the listener count times (at least once), delayMs apart, the first after delayMs. */
    public void schedule(ActionListener listener, long delayMs, int count) {
        arm(listener, delayMs, delayMs, Math.max(1, count));
    }

    /** Fires the listener count times (at least once), delayMs apart; the flag is not used here. */
    public void schedule(ActionListener listener, long delayMs, boolean flag, int count) {
        schedule(listener, delayMs, count);
    }

    /**
     * Fires the listener periodically, first at startMillis + periodMs; count &lt;= 0 means until cancelled.
     * The flags are not used here.
     */
    public void scheduleAt(long startMillis, ActionListener listener, long periodMs, boolean flag, int count, boolean flag2) {
        long first = Math.max(0L, startMillis + periodMs - System.currentTimeMillis());
        arm(listener, first, periodMs, count <= 0 ? -1 : count);
    }

    /** Drops the pending firings of the listener; nothing if none. */
    public void cancel(ActionListener listener) {
        if (listener == null) {
            return;
        }
        ScheduledFuture<?> f = pending.remove(listener);
        if (f != null) {
            f.cancel(false);
        }
    }

    public void removeListener(ActionListener listener) {
        cancel(listener);
    }

    private void arm(final ActionListener listener, long firstMs, long periodMs, final int count) {
        if (listener == null) {
            return;
        }
        cancel(listener);
        final AtomicInteger left = new AtomicInteger(count);
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        Runnable fire = () -> {
            synchronized (self) {
                if (pending.get(listener) != self[0]) {
                    return; // re-armed or cancelled meanwhile
                }
                if (count > 0 && left.decrementAndGet() <= 0) {
                    pending.remove(listener, self[0]);
                    self[0].cancel(false);
                }
            }
            try {
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timer"));
            } catch (RuntimeException e) {
                log.warn("timer listener failed", e);
            }
        };
        synchronized (self) {
            ScheduledFuture<?> f;
            if (count == 1) {
                f = executor.schedule(fire, Math.max(0L, firstMs), TimeUnit.MILLISECONDS);
            } else {
                f = executor.scheduleAtFixedRate(fire, Math.max(0L, firstMs), Math.max(1L, periodMs), TimeUnit.MILLISECONDS);
            }
            self[0] = f;
            pending.put(listener, f);
        }
    }
}
