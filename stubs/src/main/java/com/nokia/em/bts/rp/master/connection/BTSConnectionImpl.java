// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.connection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * In-memory connection: one blocking reply queue per scenario. Requests go to the responder (the device side,
 * see BaseStation), which queues replies with {@link #deliver(int, BtsMessage)} and pushes notifications with
 * {@link #notifyListeners(BtsMessage)}.
 */
public class BTSConnectionImpl implements BtsConnection {
    /** Default wait of receiveFromBTS(int), so that nothing waits forever. */
    private static final long DEFAULT_TIMEOUT_MS = 60000L;

    private static final Logger log = Logger.getLogger(BTSConnectionImpl.class);
    private static final AtomicInteger IDS = new AtomicInteger();
    /** Wakes a blocked receiver; never handed out. */
    private static final BtsMessage WAKE_UP = new BtsMessage(0);

    private static final class Inbox {
        final LinkedBlockingQueue<BtsMessage> queue = new LinkedBlockingQueue<BtsMessage>();
        volatile boolean closed;
    }

    private final Map<Integer, Inbox> inboxes = new ConcurrentHashMap<Integer, Inbox>();
    private final List<ConnectionListener> subscribers = new CopyOnWriteArrayList<ConnectionListener>();
    private final List<ConnectionTask> infoListeners = new CopyOnWriteArrayList<ConnectionTask>();
    private final List<MessageParser> parsers = new CopyOnWriteArrayList<MessageParser>();
    private final List<TimeZoneListener> timeZoneListeners = new CopyOnWriteArrayList<TimeZoneListener>();
    private final FileTransferFactory fileTransferFactory = new FileTransferFactory();
    private final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bts-notifications");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean connected;
    private volatile int btsId;
    private volatile BtsResponder responder;

    public BTSConnectionImpl(TimeZoneListener timeZoneListener, boolean test) {
        addTimeZoneChangeListener(timeZoneListener);
    }

    /** Opens the link; calling it again does nothing. */
    public void start() {
        setConnected(true);
    }

    /** Stub-only: closes the link; blocked receivers get null. */
    public void stop() {
        setConnected(false);
        for (Integer id : inboxes.keySet()) {
            interruptScenario(id);
        }
    }

    /** Changes the link state; the connection-info listeners are told of a change. */
    private void setConnected(boolean connected) {
        if (this.connected == connected) {
            return;
        }
        this.connected = connected;
        for (ConnectionTask task : infoListeners) {
            try {
                task.execute();
            } catch (RuntimeException e) {
                log.warn("connection-info listener failed", e);
            }
        }
    }

    public void addTimeZoneChangeListener(TimeZoneListener listener) {
        if (listener != null && !timeZoneListeners.contains(listener)) {
            timeZoneListeners.add(listener);
        }
    }

    @Override
    public void addMessageFactory(MessageParser parser) {
        if (parser == null) {
            return;
        }
        for (MessageParser p : parsers) {
            if (p.getClass() == parser.getClass()) {
                return;
            }
        }
        parsers.add(parser);
    }

    /** Stub-only: the registered parsers. */
    public List<MessageParser> getMessageFactories() {
        return parsers;
    }

    @Override
    public int createScenario() {
        int id = IDS.incrementAndGet();
        inboxes.put(id, new Inbox());
        return id;
    }

    @Override
    public boolean sendToBTS(BtsMessage message) {
        if (message == null || !connected) {
            return false;
        }
        BtsResponder r = responder;
        if (r != null) {
            r.requestSent(message);
        }
        return true;
    }

    @Override
    public BtsMessage receiveFromBTS(int scenarioId) {
        return receiveFromBTS(scenarioId, DEFAULT_TIMEOUT_MS);
    }

    @Override
    public BtsMessage receiveFromBTS(int scenarioId, long timeoutMs) {
        Inbox inbox = inboxes.get(scenarioId);
        if (inbox == null || inbox.closed) {
            return null;
        }
        try {
            BtsMessage msg = inbox.queue.poll(Math.max(0L, timeoutMs), TimeUnit.MILLISECONDS);
            if (msg == WAKE_UP || inbox.closed) {
                inbox.queue.offer(WAKE_UP); // passes the wake-up on to the next blocked receiver
                return null;
            }
            return msg;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public void interruptScenario(int scenarioId) {
        Inbox inbox = inboxes.get(scenarioId);
        if (inbox != null) {
            close(inbox);
        }
    }

    @Override
    public void deleteScenario(int scenarioId) {
        Inbox inbox = inboxes.remove(scenarioId);
        if (inbox != null) {
            close(inbox);
        }
    }

    private static void close(Inbox inbox) {
        inbox.closed = true;
        inbox.queue.clear();
        inbox.queue.offer(WAKE_UP);
    }

    @Override
    public void clearPreviousResponse(int scenarioId) {
        Inbox inbox = inboxes.get(scenarioId);
        if (inbox != null && !inbox.closed) {
            inbox.queue.clear();
        }
    }

    /** Stub-only: queues a reply for the scenario; dropped if the scenario is unknown, interrupted or deleted. */
    public boolean deliver(int scenarioId, BtsMessage message) {
        Inbox inbox = inboxes.get(scenarioId);
        if (inbox == null || inbox.closed || message == null) {
            log.debug("reply dropped, no open scenario " + scenarioId + ": " + message);
            return false;
        }
        inbox.queue.offer(message);
        return true;
    }

    /** Stub-only: hands a notification to every subscriber, on the connection's notification thread. */
    public void notifyListeners(final BtsMessage message) {
        notifier.execute(() -> {
            for (ConnectionListener l : subscribers) {
                try {
                    l.btsNotificationReceived(message);
                } catch (RuntimeException e) {
                    log.warn("notification listener failed", e);
                }
            }
        });
    }

    /** Stub-only: the device side told of every request sent; null for none. */
    public void setResponder(BtsResponder responder) {
        this.responder = responder;
    }

    @Override
    public FileTransferFactory getFileTransferFactory() {
        return fileTransferFactory;
    }

    @Override
    public boolean isBTSConnected() {
        return connected;
    }

    @Override
    public String getLocalIPAddress() {
        return "127.0.0.1";
    }

    @Override
    public int getBTSId() {
        return btsId;
    }

    @Override
    public void setBTSId(int btsId) {
        this.btsId = btsId;
    }

    @Override
    public void addConnectionInfoListener(ConnectionTask task) {
        if (task != null && !infoListeners.contains(task)) {
            infoListeners.add(task);
        }
    }

    @Override
    public void removeConnectionInfoListener(ConnectionTask task) {
        infoListeners.remove(task);
    }

    @Override
    public void subscribeNotification(ConnectionListener listener) {
        if (listener != null && !subscribers.contains(listener)) {
            subscribers.add(listener);
        }
    }

    @Override
    public void unsubscribeNotification(ConnectionListener listener) {
        subscribers.remove(listener);
    }
}
