package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; read as a {@link ScenarioXmlEntry}.
 */
public class ScenarioDataMessage extends ScenarioXmlEntry {

    public ScenarioDataMessage(int id, Node node) {
        super(id, node);
    }
}
