/*
 * Represents a reply that carries nothing beyond the id given to MasterMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply without content.
 */
public class SimpleReplyMessage extends MasterMessage {

    public SimpleReplyMessage(int id) {
        super(id);
    }
}
