// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.EmBtsMessage;

/** Turns a raw message into a message object. */
public interface MessageParser {
    EmBtsMessage parseMessage(ConnectionMessage message) throws InstantiationException;
}
