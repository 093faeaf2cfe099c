// Stand-in for a base station (a device), not part of the framework: tests and the example script its answers.
package com.nokia.em.bts.standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsResponder;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A scripted base station on a {@link BTSConnectionImpl}. Each request sent on the connection is recorded and
 * matched against the rules (one-shot rules first, newest rule first in each kind); the matching rule's replies
 * are queued, in order, to the request's scenario id before sendToBTS returns. No matching rule, no answer.
 * The file a request names (a FileEntry field of the request) is fetched from the connection's open upload
 * sessions into {@link #deviceFolder()}; downloads read from that folder.
 */
public class BaseStation implements BtsResponder {

    /** Builds the replies to one request. */
    public interface Reply {
        BtsMessage[] to(BtsMessage request);
    }

    private static final class Rule {
        final Class<? extends BtsMessage> type;
        final Reply reply;

        Rule(Class<? extends BtsMessage> type, Reply reply) {
            this.type = type;
            this.reply = reply;
        }
    }

    private final BTSConnectionImpl connection;
    private final File deviceFolder;
    private final LinkedList<Rule> onceRules = new LinkedList<Rule>();
    private final LinkedList<Rule> rules = new LinkedList<Rule>();
    private final List<BtsMessage> requests = new ArrayList<BtsMessage>();

    /** Becomes the responder of the connection (a BTSConnectionImpl) with a fresh device folder and no rules. */
    public BaseStation(BtsConnection conn) {
        if (!(conn instanceof BTSConnectionImpl)) {
            throw new IllegalArgumentException("BaseStation needs a BTSConnectionImpl, got " + conn);
        }
        this.connection = (BTSConnectionImpl) conn;
        try {
            this.deviceFolder = Files.createTempDirectory("bts-device").toFile();
        } catch (IOException e) {
            throw new IllegalStateException("cannot create the device folder", e);
        }
        deviceFolder.deleteOnExit();
        connection.getFileTransferFactory().setDeviceFolder(deviceFolder);
        connection.setResponder(this);
    }

    public BaseStation answer(Class<? extends BtsMessage> requestType, BtsMessage... replies) {
        return answer(requestType, fixed(replies));
    }

    public synchronized BaseStation answer(Class<? extends BtsMessage> requestType, Reply reply) {
        rules.addFirst(new Rule(requestType, reply));
        return this;
    }

    public BaseStation answerOnce(Class<? extends BtsMessage> requestType, BtsMessage... replies) {
        return answerOnce(requestType, fixed(replies));
    }

    public synchronized BaseStation answerOnce(Class<? extends BtsMessage> requestType, Reply reply) {
        onceRules.addFirst(new Rule(requestType, reply));
        return this;
    }

    /** Every request sent so far, in order. */
    public synchronized List<BtsMessage> requests() {
        return new ArrayList<BtsMessage>(requests);
    }

    /** Pushes a notification to the connection's subscribed listeners. */
    public void notifyListeners(BtsMessage msg) {
        connection.notifyListeners(msg);
    }

    /** The folder standing for the device's file system. */
    public File deviceFolder() {
        return deviceFolder;
    }

    @Override
    public void requestSent(BtsMessage request) {
        Reply reply;
        synchronized (this) {
            requests.add(request);
            reply = take(onceRules, request, true);
            if (reply == null) {
                reply = take(rules, request, false);
            }
        }
        fetchUploads(request);
        if (reply == null) {
            return;
        }
        BtsMessage[] replies = reply.to(request);
        if (replies != null) {
            for (BtsMessage m : replies) {
                if (m != null) {
                    connection.deliver(request.getScenarioId(), m);
                }
            }
        }
    }

    private static Reply take(LinkedList<Rule> list, BtsMessage request, boolean remove) {
        for (Iterator<Rule> it = list.iterator(); it.hasNext();) {
            Rule r = it.next();
            if (r.type.isInstance(request)) {
                if (remove) {
                    it.remove();
                }
                return r.reply;
            }
        }
        return null;
    }

    private static Reply fixed(final BtsMessage[] replies) {
        final BtsMessage[] copy = replies == null ? new BtsMessage[0] : replies.clone();
        return request -> copy;
    }

    /** The device fetches the files a request names from the open upload sessions into its folder. */
    private void fetchUploads(BtsMessage request) {
        List<FileTransferSession> sessions = connection.getFileTransferFactory().getOpenSessions();
        if (sessions.isEmpty()) {
            return;
        }
        for (FileEntry entry : fileEntries(request)) {
            for (FileTransferSession s : sessions) {
                if (s.upload(entry.getName()) != null) {
                    break;
                }
            }
        }
    }

    private static List<FileEntry> fileEntries(BtsMessage request) {
        List<FileEntry> found = new ArrayList<FileEntry>();
        for (Class<?> c = request.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType() != FileEntry.class) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    FileEntry entry = (FileEntry) f.get(request);
                    if (entry != null) {
                        found.add(entry);
                    }
                } catch (RuntimeException | IllegalAccessException e) {
                    // a field we cannot read names no file
                }
            }
        }
        return found;
    }
}
