/*
 * Builds one step of a self-test from the child nodes of a step element. parseChildren sets name,
 * type and result from the trimmed text of matching elements. For each container element, it
 * creates a SelfTestCase from every matching child, passing that child's id attribute and its
 * child nodes. describe joins labels with the fields and then appends each case's describe output.
 * As in SelfTestScenario, the static SelfTestScenario2.skipWait flag changes how both the outer
 * and inner loops run.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestStep {

    private String type;
    private String name;
    private String result;
    /**
     * Holds cases in document order, across all container elements of the step.
     */
    private List< SelfTestCase > cases = new ArrayList< SelfTestCase >();


    public SelfTestStep(NodeList nodes) {
         parseChildren(nodes);
    }

    public List< SelfTestCase > getCases() { return cases; }

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void setType(String type) { this.type = type; }

    public void setResult(String result) { this.result = result; }

    public String describe() {
        boolean skipWait = SelfTestScenario2.skipWait;
        StringBuilder sb = new StringBuilder();
        // Labels strings[8] and strings[6] come before name, strings[9] before type and strings[7]
        // before result.
        sb
        .append(strings[8])
        .append(strings[6])
        .append(name)
        .append(strings[9])
        .append(type)
        .append(strings[7])
        .append(result);

        Iterator<SelfTestCase> iterator = cases.iterator();
        // with skipWait set, the first case is taken without checking hasNext
        if (skipWait) {
            sb.append(iterator.next().describe());
        }
        while (iterator.hasNext()) {
            sb.append(iterator.next().describe());
        }

        return sb.toString();
    }

    /**
     * Nodes matching none of the tags are skipped, and a repeated tag overwrites the earlier
     * value.
     */
    private void parseChildren (NodeList nodes) {
        boolean skipWait = SelfTestScenario2.skipWait;
        // with skipWait set, the first node is read without a length check and every tag test runs
        for(int i = 0; (skipWait && i == 0) || i< nodes.getLength(); i++) {
            Node nd = nodes.item(i);

            if (strings[5].equals(nd.getNodeName())) {
                setName(nd.getFirstChild().getNodeValue().trim());
                if (!skipWait) continue;
            }
            if (strings[0].equals(nd.getNodeName())) {
                 setType(nd.getFirstChild().getNodeValue().trim());
                 if (!skipWait) continue;
            }
            if (strings[1].equals(nd.getNodeName())) {
                setResult(nd.getFirstChild().getNodeValue().trim());
                if (!skipWait) continue;
            }
            // Only children named strings[2] become cases; other children of the container are
            // passed over.
            if (strings[3].equals(nd.getNodeName())) {
                NodeList caseNodes = nd.getChildNodes();
                // The inner loop follows the same skipWait rule as the outer one.
                for(int k = 0; (skipWait && k == 0) || k <caseNodes.getLength();k++) {
                    Node cnd = caseNodes.item(k);
                    if(strings[2].equals(cnd.getNodeName())) {
                        NodeList methodNodes = cnd.getChildNodes();

                        // The case id is the value of the attribute named strings[4], and the case
                        // element's children are passed on for the case to parse.
                        SelfTestCase stc = new SelfTestCase(cnd.getAttributes().getNamedItem(strings[4]).getNodeValue(),methodNodes);
                        getCases().add(stc);
                    }
                }
            }
        }
    }


private static final String idTag;
private static final String typeTag;
private static final String resultTag;
private static final String descriptionTag;
private static final String caseTag;
/**
 * Indexes 0, 1 and 5 are field tags, 3 the container, 2 the case element, 4 the id attribute and 6
 * to 9 describe labels.
 */
private static final String[] strings;

static {
    typeTag = decode("");
    caseTag = decode("");
    idTag = decode("");
    resultTag = decode("");
    descriptionTag = decode("");
    strings = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("") };
}

/**
 * Same position-based XOR scheme with this class's own masks; for example index 3 gives mask 59.
 */
private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
        case 0:
            mask = 58;
            break;
        case 1:
            mask = 39;
            break;
        case 2:
            mask = 100;
            break;
        case 3:
            mask = 59;
            break;
        default:
            mask = 34;
            break;
        }
        chars[k] = (char) (chars[k] ^ mask);
    }
    return new String(chars).intern();
}
};
