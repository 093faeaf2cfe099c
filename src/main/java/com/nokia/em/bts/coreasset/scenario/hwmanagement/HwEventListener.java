package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener for HW management status changes.
 */
public interface HwEventListener {

    /*
     * Status code values.
     */
    int CODE_68 = 68;
    int CODE_28 = 28;
    int CODE_87 = 87;
    public static final int CODE_85 = 85;
    int CODE_29 = 29;
    int CODE_30 = 30;
    int CODE_31 = 31;
    int CODE_36 = 36;
    int CODE_27 = 27;

    void onFinished();

    /**
     * Notification about change of the status to specified value.
     * 
     * @param newStatus new value of the status
     */
    void onStatusChanged(int newStatus);
}
