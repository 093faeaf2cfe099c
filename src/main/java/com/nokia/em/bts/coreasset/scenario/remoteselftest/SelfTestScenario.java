/*
 * Builds a self-test scenario from a DOM node list. The constructor hands the nodes to
 * parseChildren, which sets name, version and status from the trimmed text of matching elements.
 * It also creates one SelfTestStep from the children of each step element. describe joins labels
 * from the strings table with those fields and then each step's own describe output. Both loops
 * change behaviour when the static SelfTestScenario2.skipWait flag is set.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestScenario {

    /**
     * Each stays null until a matching element sets it; describe then appends the text null.
     */
    private String name;
    private String version;
    private String status;

    /**
     * Holds steps in document order. getSteps returns this list itself, so additions through it
     * appear in describe.
     */
    private List<SelfTestStep> steps = new ArrayList< SelfTestStep >();



    public SelfTestScenario(NodeList nodes) {
        parseChildren(nodes);
    }

    public List< SelfTestStep > getSteps() {
        return steps;
    }

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setStatus(String status) { this.status = status; }

    public void setVersion(String version) { this.version = version; }

    public String describe() {
        boolean skipWait = SelfTestScenario2.skipWait;
        StringBuilder sb = new StringBuilder();
        // Labels strings[0] and strings[3] come before name, strings[2] before version and
        // strings[1] before status.
        sb.append(strings[0])
        .append(strings[3])
        .append(name)
        .append(strings[2])
        .append(version)
        .append(strings[1])
        .append(status);

        Iterator<SelfTestStep> iterator = steps.iterator();
        // with skipWait set, the first step is taken without checking hasNext
        if (skipWait) {
            sb.append(iterator.next().describe());
        }
        while (iterator.hasNext()) {
            sb.append(iterator.next().describe());
        }

        return sb.toString();
    }


    /**
     * Nodes whose name matches none of the tags are skipped. If a tag appears more than once, its
     * last occurrence sets the field.
     */
    private void parseChildren (NodeList nodes) {
        boolean skipWait = SelfTestScenario2.skipWait;
        // with skipWait set, the first node is read without a length check and every tag test runs
        for(int i = 0; (skipWait && i == 0) || i<nodes.getLength(); i++) {
            Node nd = nodes.item(i);

            if (strings[6].equals(nd.getNodeName())) {
                setName( nd.getFirstChild().getNodeValue().trim());
                if (!skipWait) continue;
            }
            if (strings[5].equals(nd.getNodeName())) {
                setVersion(nd.getFirstChild().getNodeValue().trim());
                if (!skipWait) continue;
            }
            if (strings[7].equals(nd.getNodeName())) {
                setStatus(nd.getFirstChild().getNodeValue().trim());
                if (!skipWait) continue;
            }
            // The step parses its own children, so the nested elements are handled by
            // SelfTestStep.
            if (strings[4].equals(nd.getNodeName())) {
                NodeList stepNodes = nd.getChildNodes();
                SelfTestStep stp = new SelfTestStep(stepNodes);
                getSteps().add(stp);
            }
        }
    }


private static final String nameTag;
private static final String versionTag;
private static final String statusTag;
private static final String suiteTag;
/**
 * Indexes 0 to 3 hold describe labels and indexes 4 to 7 hold the element names used by
 * parseChildren.
 */
private static final String[] strings;

static {
    statusTag = decode("");
    versionTag = decode("");
    suiteTag = decode("");
    nameTag = decode("");
    strings = new String[] {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("") };
}

/**
 * Uses the same position-based XOR as the other decode methods but with its own masks; for example
 * index 6 gives 6 % 5 = 1 and mask 126.
 */
private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
        case 0:
            mask = 95;
            break;
        case 1:
            mask = 126;
            break;
        case 2:
            mask = 24;
            break;
        case 3:
            mask = 36;
            break;
        default:
            mask = 40;
            break;
        }
        chars[k] = (char) (chars[k] ^ mask);
    }
    return new String(chars).intern();
}
};
