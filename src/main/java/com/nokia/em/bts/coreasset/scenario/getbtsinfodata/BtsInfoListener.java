package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

/**
 * Receives the BTS information.
 */
public interface BtsInfoListener {

    void btsInfoReceived(BtsInfoDataMessage info);
}
