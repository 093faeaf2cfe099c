package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class MessageTest {

    private static Element emptyElement() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = doc.createElement("m");
        doc.appendChild(element);
        return element;
    }

    /** Classes whose string tables are decoded when they load read an element without their values. */
    @Test
    public void repliesLoadAndReadAnElementWithoutTheirValues() throws Exception {
        Element element = emptyElement();
        assertEquals(-1, new AssetStateMessage(1, element).getState());
        assertEquals(-1, new FileTransferMessage(1, element).getKind());
        assertNull(new FileTransferMessage(1, element).getFileTransfer());
        assertEquals(-1, new CoreAssetMessage3(1, element).getCode());
        assertEquals(0f, new FloatValueMessage(1, element).getValue(), 0f);
        assertEquals(-1, new XmlStatusMessage(1, element).getCode());
        assertEquals(-1f, new CoreAssetConfigMessage(1, element).getGain(), 0f);
        new ConfigParamsMessage(1, element);
        assertEquals("119", new ScenarioCommandMessage(1, 119).describe());
    }

    /** Callers compare and acknowledge the name of the entry the BTS offers. */
    @Test
    public void fileTransferEntryIsNamedAfterItsPath() {
        FileEntry entry = new FileEntry();
        entry.setPath("/ram/result.xml");
        assertEquals("result.xml", new FileTransferMessage(1, 34, entry).getFileTransfer().getName());

        FileEntry named = new FileEntry();
        named.setPath("/ram/result.xml");
        named.setName("other.xml");
        assertEquals("other.xml", new FileTransferMessage(1, 34, named).getFileTransfer().getName());
    }

    @Test
    public void assetMessageWithoutBodyHasNoItems() {
        assertTrue(new AssetMessage(1).getItems().isEmpty());
    }

    /** With the tag names hidden, no document names a message; a broken one is refused. */
    @Test
    public void parserReturnsNothingForAWellFormedDocumentAndRefusesABrokenOne() throws Exception {
        CoreAssetMessageParser parser = new CoreAssetMessageParser();
        assertNull(parser.parseMessage(new ConnectionMessage("<a><b>1</b></a>", 200)));
        try {
            parser.parseMessage(new ConnectionMessage("<a><b>", 200));
            fail("broken document accepted");
        } catch (InstantiationException expected) {
        }
    }
}
