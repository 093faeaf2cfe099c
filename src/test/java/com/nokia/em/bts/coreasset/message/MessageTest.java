package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.connection.ConnectionMessage;

public class MessageTest {

    private static Element emptyElement() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = doc.createElement("m");
        doc.appendChild(element);
        return element;
    }

    /** A reply without its state element keeps the state unknown; an asset list without body has no items. */
    @Test
    public void repliesWithoutTheirElementsStayEmpty() throws Exception {
        assertEquals(-1, new AssetStateMessage(1, emptyElement()).getState());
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

    /** A doctype naming an outside DTD or parameter entity is parsed without reading it (here a broken file). */
    @Test
    public void parserReadsNoOutsideDtdOrParameterEntity() throws Exception {
        File dtd = File.createTempFile("broken", ".dtd");
        dtd.deleteOnExit();
        Files.write(dtd.toPath(), "<!ELEMENT".getBytes());
        String uri = dtd.toURI().toString();
        CoreAssetMessageParser parser = new CoreAssetMessageParser();
        assertNull(parser.parseMessage(new ConnectionMessage("<!DOCTYPE a SYSTEM \"" + uri + "\"><a/>", 200)));
        assertNull(parser.parseMessage(new ConnectionMessage("<!DOCTYPE a [<!ENTITY % p SYSTEM \"" + uri + "\"> %p;]><a/>", 200)));
    }
}
