package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: the XML entry of one scenario.
 */
public class ScenarioXmlEntry extends MasterMessage {

    private String name;
    private String group;
    private String state;
    private String content;
    private String value;
    private boolean flag;

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public ScenarioXmlEntry(int id, Node node) {
        super(id);
    }

    public ScenarioXmlEntry(int id) {
        super(id);
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public String getValue() {
        return value;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
