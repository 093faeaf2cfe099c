package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply of this element name; read as a {@link CoreAssetInfo}.
 */
public class ScenarioInfoMessage extends CoreAssetInfo {

    public ScenarioInfoMessage(int id, Node node) throws Exception {
        super(id, node);
    }
}
