/*
 * Reply that carries only its id, passed to MasterMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply without content.
 */
public class PlainReplyMessage extends MasterMessage {

    public PlainReplyMessage(int id) {
        super(id);
    }
}
