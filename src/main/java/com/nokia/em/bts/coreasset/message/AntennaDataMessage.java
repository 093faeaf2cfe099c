package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply: the antenna (RAE) data of a unit.
 */
public class AntennaDataMessage extends AntennaSetMessage {

    public AntennaDataMessage(int id, Node node) {
        super(id, node);
    }

    public AntennaDataMessage(int id) {
        super(id);
    }
}
