package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; read as a {@link ConfigParamsMessage}.
 */
public class ScenarioParamsMessage extends ConfigParamsMessage {

    public ScenarioParamsMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
