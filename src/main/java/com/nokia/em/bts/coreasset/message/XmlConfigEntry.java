package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: an XML configuration entry: one value (read as value or result), a name and a text.
 */
public class XmlConfigEntry extends MasterMessage {

    private int value = -1;
    private String name;
    private String text;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public XmlConfigEntry(int id, Node node) {
        super(id);
    }

    public XmlConfigEntry(int id, int value) {
        super(id);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getResult() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
