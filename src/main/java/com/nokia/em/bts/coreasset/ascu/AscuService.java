package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * XML-RPC client of the antenna control unit (ASCU), as handed out by
 * {@code CoreAssetFactory.createAscuService()}: set host and port, add a listener, {@link #start()}
 * (connects, then {@code connectionEstablished} or {@code connectionFailed}), make remote calls, {@link #stop()}.
 * Synchronous calls return the reply or a default on error; the others report through {@link AssetListener}.
 */
public interface AscuService
{
    /** Sets the host only while the client is not connected. */
    void setHostIfStopped(String host);

    /** Sets the TCP port (as text) only while the client is not connected. */
    void setPortIfStopped(String port);

    void addListener(AssetListener listener);

    void removeListener(AssetListener listener);

    void start();

    void stop();

    void startKeepAlive(int interval);

    /** Starts the client's own XML-RPC server on the port (for alarms sent back) and tells the ASCU the port. */
    String startServer(int port, AssetListener listener);

    String receiveAlarm(Hashtable alarmData);

    String getVersion();

    String getIdentity();

    String getStatus();

    int getErrorCode();

    String getLastMessage();

    Date getTimestamp();

    String formatDate(Date date);

    Vector fetchErrors();

    Vector fetchList();

    Vector fetchAll();

    Vector fetchByName(String name);

    Vector fetchHistory(String name);

    Vector fetchByKey(String serialNumber);

    String requestValue(String name);

    float getValue(String zone);

    float setValue(String zone, float degrees);

    void sendAlarm(ParamSet params, AlarmSet alarms);

    void sendEvent(EventInfo event, EventData data);

    void subscribe(String name);

    void refresh();

    void refreshAlarms();

    void refreshAll();

    void startPolling(String name);

    void stopPolling();

    Vector listItems();

    AntennaInfo findItem(String name);

    Vector getItems();
}
