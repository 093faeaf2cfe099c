package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: cancel the snapshot being taken.
 */
public class SnapshotCancelRequest extends BtsMessage {

    public SnapshotCancelRequest(int id) {
        super(id);
    }
}
