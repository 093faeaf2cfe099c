/*
 * Parses a reply node into a list of TechLogFile entries and also stores the whole tree through
 * setData. The constructor walks three levels: top-level children named msgStr[3] form groups,
 * each group child named msgStr[2] forms one entry, and inside an entry the tags msgStr[7] and
 * msgStr[0] supply the name and the size. The static block fills msgStr through decode when the
 * class is initialised, before any instance is built, so these tag names are fixed for every
 * parse. getTechLogFiles then hands out the collected list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to get the information about the tech log files.
 *
 */
public class TechLogFileListMessage extends MasterMessage {

    /**
     * Anything thrown outside the per-group try, such as by the tree read, leaves the constructor,
     * whereas failures inside a group are only logged.
     */
    public TechLogFileListMessage(int id, Node node) throws Exception {

        // Call to super class with the message type
        super(id);

        // Extracting the data from the XML tree and setting it.
        setData(XmlTools.readTree(node));

        // Collect the tech log file entries (name and size) from the child nodes.
        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node xmlNode = nodeList.item(i);
            if (xmlNode.getNodeName().equals(msgStr[3])) {
                // One try spans a whole group, so a bad entry, such as a size that Double.valueOf
                // rejects, ends that group; entries added before it remain, and later groups are
                // still read.
                try {
                    NodeList subNodeList = xmlNode.getChildNodes();
                    for (int j = 0; j < subNodeList.getLength(); j++) {
                        xmlNode = subNodeList.item(j);
                        if (xmlNode.getNodeName().equals(msgStr[2])) {
                            String name = null;
                            double size = 0;
                            NodeList subSubNodeList = xmlNode.getChildNodes();
                            for (int k = 0; k < subSubNodeList.getLength(); k++) {
                                xmlNode = subSubNodeList.item(k);
                                // Children without content are skipped, so an empty name or size
                                // tag leaves the defaults of a null name and a size of 0.
                                if (xmlNode.hasChildNodes()) {
                                    // If a tag repeats within one entry, the last occurrence wins.
                                    if (xmlNode.getNodeName().equals(msgStr[7])) {
                                        name = xmlNode.getFirstChild().getNodeValue().trim();
                                    } else if (xmlNode.getNodeName().equals(msgStr[0])) {
                                        size = Double.valueOf(xmlNode.getFirstChild().getNodeValue().trim());
                                    } else {
                                        // Any other tag that has content is logged with its node
                                        // name and otherwise ignored.
                                        logger.error(msgStr[1] + xmlNode.getNodeName());
                                    }
                                }
                            }
                            // An entry is only added once its name has been found.
                            if (name != null) {
                                logger.trace(msgStr[5] + name + msgStr[4] + size);
                                techLogFiles.add(new TechLogFile(name, size));
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error(msgStr[6], e);
                }
            }
        }
    }

    public List<TechLogFile> getTechLogFiles() {
        return techLogFiles;
    }

    /**
     * Instance field initializers run right after super(id) and before the constructor body, so
     * this list and the logger already exist even though they are declared below it.
     */
    private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();

    private static final String extraLabel;
    private static final String extraTitle;
    private static final String extraHint;
    private static final String extraNote;

    private Logger logger = Logger.getLogger(getClass());

    /**
     * List for the strings of variable messages.
     */
    private static final String[] msgStr;

    static {
        extraNote = decode("");
        extraTitle = decode("");
        extraLabel = decode("");
        extraHint = decode("");

        // Builds eight entries, one for each index from 0 to 7 that the constructor reads.
        String[] strings = new String[8];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        msgStr = strings;
    }

    // Restores an encoded string constant by XOR-ing each character with a repeating key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the index modulo 5, so it repeats every five characters, e.g.
            // index 6 gives 6 % 5 = 1 and key 110.
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 10;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this twice returns the
            // original characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }
}
