// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Connection to one base station: scenarios with their reply queues, notifications, file transfer. */
public interface BtsConnection {
    /** Opens a scenario; returns its new, unique, positive id. */
    int createScenario();

    /** Sends a request; false when it could not be sent (connection not started). */
    boolean sendToBTS(BtsMessage message);

    /** Next reply for the scenario; null on timeout (a long default), interrupt or delete. */
    BtsMessage receiveFromBTS(int scenarioId);

    /** Next reply for the scenario; null after timeoutMs, on interrupt or delete. */
    BtsMessage receiveFromBTS(int scenarioId, long timeoutMs);

    void interruptScenario(int scenarioId);

    void deleteScenario(int scenarioId);

    /** Drops the replies queued and not yet read for the scenario. */
    void clearPreviousResponse(int scenarioId);

    FileTransferFactory getFileTransferFactory();

    boolean isBTSConnected();

    String getLocalIPAddress();

    int getBTSId();

    void setBTSId(int btsId);

    void addConnectionInfoListener(ConnectionTask task);

    void removeConnectionInfoListener(ConnectionTask task);

    void subscribeNotification(ConnectionListener listener);

    void unsubscribeNotification(ConnectionListener listener);

    void addMessageFactory(MessageParser parser);
}
