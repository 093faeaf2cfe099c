/*
 * A request with no content: only the id reaches BtsMessage, and no TargetType is given.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: battery backup.
 */
public class BatteryBackupRequest extends BtsMessage {

    public BatteryBackupRequest(int id) {
        super(id);
    }
}
