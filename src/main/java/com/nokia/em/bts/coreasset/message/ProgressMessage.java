/*
 * Progress reply whose value is held by ParsedIntMessage and returned by getProgress.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Progress of a scenario in percent (100 = done).
 */
public class ProgressMessage extends ParsedIntMessage {

    /**
     * Any Exception raised while the parent parses the node reaches the caller.
     */
    public ProgressMessage(int id, Node node) throws Exception {
        super(id, node);
    }

    public ProgressMessage(int id, int progress) {
        super(id, progress);
    }

    public int getProgress() {
        return getValue();
    }
}
