/*
 * Callbacks of the ASCU client: lifecycle (starting, stopping, stopped), the connection outcome,
 * and for each remote call a success method paired with an error method taking a code and a text.
 * KeepAliveThread calls connectionFailed when the server cannot be reached; PollingThread calls
 * statusChanged and commandResult.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Listener of the ASCU client: results of the remote calls, errors (code, text) and alarms sent by the server.
 */
public interface AssetListener
{
    void onStarting();

    void onStopping();

    void onStopped();

    void onStopError(int code, String message);

    void connectionEstablished();

    void connectionFailed(int code, String message);

    void onAlarmSent();

    void onAlarmError(int code, String message);

    void onEventError(int code, String message);

    void setRequestDone();

    void setRequestError(int code, String message);

    void onRequestError(int code, String message);

    void onFetchError(int code, String message);

    void onRefresh(TiltGroup group);

    void onRefreshError(int code, String message);

    void onAlarmsRefresh(EventData data);

    void onAlarmsRefreshError(int code, String message);

    void onParams(ParamSet params);

    void onParamsError(int code, String message);

    void onAlarms(AlarmSet alarms);

    void onAlarmsError(int code, String message);

    void onAlarm(Alarm alarm);

    /**
     * PollingThread passes the XML-RPC fault code here, or -1 for any other exception, with the
     * exception text.
     */
    void commandResult(int code, String message);

    /**
     * PollingThread passes the antenna name as device, the polled state as text and an empty
     * message.
     */
    void statusChanged(String device, String status, String message);

    void assetConnected(String device);

    void setTiltReady(String antennaId);

    void setTiltFailed(String antennaId, String status, String message);

    void setTiltError(int code, String message);
}
