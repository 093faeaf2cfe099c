/*
 * Names a label and a list of log files for the tech-log scenario and always names a target; the
 * label has a getter, and describe prints both.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: create the tech-log scenario for the named log files.
 */
public class TechLogFilesRequest extends BtsMessage {

    private String label;
    private List<String> names;

    public TechLogFilesRequest(int id, String label, List<String> names, TargetType target) {
        super(id, target);
        this.label = label;
        this.names = names;
    }

    public String getLabel() {
        return label;
    }

    /**
     * E.g. label "L" with an ArrayList holding f1 and f2 gives "L [f1, f2]".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(label).append(' ');
        sb.append(names);
        return sb.toString();
    }
}
