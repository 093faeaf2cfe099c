/*
 * Carries a list of file entries, either handed in directly or built from the children of an XML
 * DOM node. The parsing constructor walks the root's children: each entry element becomes a
 * FileEntry filled from its own child elements, one element supplies the message text, text nodes
 * are skipped, and any other node aborts with InstantiationException. All tag names come from a
 * static initializer that passes string constants through decode, which XORs each character with a
 * key that repeats every five positions.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message holding a list of file transfer entries parsed from an XML node.
 */
public class FileTransferListMessage extends com.nokia.em.bts.rp.master.message.MasterMessage {
    private String text;
    private List<com.nokia.em.bts.rp.master.filetransfer.FileEntry> files;

    /**
     * Keeps the caller's list reference as given; text stays null on this path.
     */
    public FileTransferListMessage(int id, List<com.nokia.em.bts.rp.master.filetransfer.FileEntry> files) {
        super(id);
        this.files = files;
    }

    /**
     * 
     * @param id scenario id passed to the superclass
     * @param root XML node whose child nodes are parsed
     * @throws java.lang.Exception If the object cannot be instantiated due to some reason.
     */
    public FileTransferListMessage(int id, Node root) throws Exception {
        super(id);
        files = new java.util.ArrayList<com.nokia.em.bts.rp.master.filetransfer.FileEntry>();
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // compareTo returning 0 means an exact, case-sensitive name match.
            if (nodes.item(i).getNodeName().compareTo(tagNames[1]) == 0) {
                com.nokia.em.bts.rp.master.filetransfer.FileEntry file = new com.nokia.em.bts.rp.master.filetransfer.FileEntry();
                // An entry with no identifier child keeps a null identifier.
                file.setIdentifier(null);
                NodeList list = nodes.item(i).getChildNodes();
                for (int j = 0; j < list.getLength(); j++) {
                    Node node = list.item(j);
                    // Childless elements are skipped, so empty fields stay unset; otherwise only
                    // the first child's value is used, trimmed.
                    if (node.hasChildNodes()) {
                        if (node.getNodeName().compareTo(tagNames[0]) == 0) {
                            file.setIdentifier(node.getFirstChild().getNodeValue().trim());
                        } else if (node.getNodeName().compareTo(tagNames[2]) == 0) {
                            file.setDescription(node.getFirstChild().getNodeValue().trim());
                        } else if (node.getNodeName().compareTo(tagNames[4]) == 0) {
                            file.setAttribute(node.getFirstChild().getNodeValue().trim());
                        } else if (node.getNodeName().compareTo(tagNames[3]) == 0) {
                            file.setCharData(node.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                // The entry is added even when none of its children matched a field tag.
                files.add(file);
            } else if (nodes.item(i).getNodeName().compareTo(tagNames[6]) == 0) {
                // getTextContent joins all descendant text; if this element appears more than
                // once, the last one wins.
                text = nodes.item(i).getTextContent().trim();
            } else if (nodes.item(i).getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                // Any other non-text child node is rejected
                throw new InstantiationException(tagNames[5]);
            }
        }
    }

    /**
     * 
     * @return list of parsed file entries
     */
    public final List<com.nokia.em.bts.rp.master.filetransfer.FileEntry> getFiles() {
        // Returns the internal list itself, so changes made by callers show up in this message.
        return files;
    }

    /**
     * 
     * @return String
     */
    public final String getText() {
        return text;
    }
    /**
     * The constructor uses index 1 for entry elements, indexes 0, 2, 3 and 4 for entry fields, 6
     * for the text element and 5 as the exception message.
     */
    private static final String[] tagNames;
    private static final String rootTag;
    private static final String entryTag;
    private static final String nameTag;
    private static final String fieldTag;
    private static final String valueTag;
    private static final String lastTag;

    static {
        // Decodes the XOR-encoded string constants
        valueTag = decode("");
        entryTag = decode("");
        lastTag = decode("");
        rootTag = decode("");
        fieldTag = decode("");
        nameTag = decode("");
        String[] tmp = new String[7];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        tmp[5] = decode("");
        tmp[6] = decode("");
        tagNames = tmp;
    }

    // XORs every character with the key selected by its position
    private static String decode(String str) {
        // XOR undoes itself, so running the output through again gives back the input.
        char[] chars = str.toCharArray();
        for (int cnt = 0; cnt < chars.length; cnt++) {
            chars[cnt] = (char) (chars[cnt] ^ obfs(cnt));
        }
        // intern returns the shared canonical instance of equal strings.
        return new String(chars).intern();
    }

    // Key character for the given position
    private static char obfs(int i) {
        // The key cycles every five positions; for example, position 7 gives 7 % 5 = 2 and key
        // 0x19.
        switch (i % 5) {
            case 0:
                return (char) 0x67;
            case 1:
                return (char) 0x75;
            case 2:
                return (char) 0x19;
            case 3:
                return (char) 0x6e;
            default:
                return (char) 0x3a;
        }
    }
}
