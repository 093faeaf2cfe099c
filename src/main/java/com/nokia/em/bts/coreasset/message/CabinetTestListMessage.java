/*
 * Holds a list of cabinet tests under a message id, either taken as given or parsed from the XML
 * document that owns a node.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 *  Message carrying a list of cabinet tests.
 */
public class CabinetTestListMessage extends MasterMessage {

    private List<CabinetTest> items;


    public CabinetTestListMessage(int id, List<CabinetTest> items) {
        super(id);

        this.items = items;
    }

    public CabinetTestListMessage(int id, Node node) throws Exception {
        super(id);

        // Parsing starts at the owner document's root element, not at the node passed in, so any
        // node of the same document gives the same list.
        Element rootElem = node.getOwnerDocument().getDocumentElement();
        items = CabinetTestScenario.parseTests(rootElem);
    }

    public List<CabinetTest> getItems() {
        return items;
    }
}
