// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Base of the messages received from the base station. */
public class MasterMessage extends EmBtsMessage {
    private Object data;
    private String xml;
    private Object header;

    public MasterMessage(int scenarioId) {
        super(scenarioId);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public void setHeader(Object header) {
        this.header = header;
    }
}
