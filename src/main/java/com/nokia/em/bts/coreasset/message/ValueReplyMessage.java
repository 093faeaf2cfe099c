package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; read as a {@link TextValueMessage}.
 */
public class ValueReplyMessage extends TextValueMessage {

    public ValueReplyMessage(int id, Node node) {
        super(id, node);
    }
}
