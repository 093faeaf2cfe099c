/*
 * Carries a kind code and an optional file entry, either given directly or read from XML. The XML
 * constructor searches the whole owner document by tag name and uses only the first match each
 * time. One element's trimmed text is compared case-insensitively with three table strings to pick
 * kind 34, 42 or 41. Another element's children fill a new FileEntry with host, user name, path,
 * file name and password. Tag names and expected values come from a static string table filled
 * when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 *  Message carrying a kind and file transfer settings read from XML.
 */
public class FileTransferMessage extends MasterMessage {

    private int kind;
    private FileEntry fileTransfer;

    
    /**
     * Leaves the file entry null, so getFileTransfer returns null for messages built this way.
     */
    public FileTransferMessage(int id, int kind) {
        super(id);

        this.kind = kind;
    }

    public FileTransferMessage(int id, int kind, FileEntry fileTransfer) {
        super(id);

        this.kind = kind;
        this.fileTransfer = fileTransfer;
    }

    public FileTransferMessage(int id, Node node) throws Exception {
        super(id);

        // Kind stays -1 when the kind element is absent, is empty or holds an unmatched value.
        this.kind = -1;

        NodeList nodes = null;
        Node subNode = null;

        nodes = node.getOwnerDocument().getElementsByTagName(strArray[8]);
        if (nodes.getLength() > 0 && nodes.item(0).hasChildNodes()) {
            String enumValue = nodes.item(0).getFirstChild().getNodeValue().trim();

            if (enumValue.equalsIgnoreCase(strArray[7])) {
                kind = 34;
            }
            else if (enumValue.equalsIgnoreCase(strArray[4])) {
                kind = 42;
            }
            else if (enumValue.equalsIgnoreCase(strArray[3])) {
                kind = 41;
            }
            else {
                kind = -1;
            }
        }

        // If this element is missing or empty, the constructor returns early, leaving the file
        // entry null but keeping the kind found above.
        nodes = node.getOwnerDocument().getElementsByTagName(strArray[2]);
        if (nodes.getLength() > 0 && nodes.item(0).hasChildNodes()) {
            fileTransfer = new FileEntry();
        } else {
            return;
        }

        NodeList childNodes = nodes.item(0).getChildNodes();

        int index = 0;
        boolean cont = true;
        // Walks every direct child once; the cont flag ends the loop when the index reaches the
        // child count.
        while (cont) {
            if (index >= childNodes.getLength()) {
                cont = false;
            }
            else {
                subNode = childNodes.item(index);
                // Children with no child nodes, such as whitespace text between elements, are
                // skipped; unmatched names are ignored, and a repeated name overwrites the earlier
                // value.
                if (subNode.hasChildNodes()) {
                    
                    String nodeName = subNode.getNodeName();
                    if (nodeName.equalsIgnoreCase(strArray[6])) {
                        fileTransfer.setHost(subNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (nodeName.equalsIgnoreCase(strArray[1])) {
                        fileTransfer.setUserName(subNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (nodeName.equalsIgnoreCase(strArray[0])) {
                        fileTransfer.setPath(subNode.getFirstChild().getNodeValue().trim());
                        // The file name is the text after the last slash: path a/b/c.txt gives
                        // c.txt, and a path without a slash gives the whole path because
                        // lastIndexOf returns -1.
                        fileTransfer.setName(fileTransfer.getPath().substring(fileTransfer.getPath().lastIndexOf('/') + 1));
                    }
                    else if (nodeName.equalsIgnoreCase(strArray[5])) {
                        fileTransfer.setPassword(subNode.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                index++;
            }
        }
    }

    public final FileEntry getFileTransfer() {
        return fileTransfer;
    }

    public final int getKind() {
        return kind;
    }

    // decoded at class load but never read
    static private final String UNUSED_TEXT_1;
    static private final String UNUSED_TEXT_2;
    static private final String UNUSED_TEXT_3;
    static private final String UNUSED_TEXT_4;
    static private final String UNUSED_TEXT_5;
    static private final String UNUSED_TEXT_6;
    static private final String UNUSED_TEXT_7;
    static private final String UNUSED_TEXT_8;
    static private final String UNUSED_TEXT_9;
    /**
     * Indices 8 and 2 are the tag names searched, 7, 4 and 3 are the values matched for kind, and
     * 6, 1, 0 and 5 are the child names for host, user name, path and password.
     */
    static private final String[] strArray = new String[9];
    static {
        UNUSED_TEXT_1 = decode("");
        UNUSED_TEXT_7 = decode("");
        UNUSED_TEXT_9 = decode("");
        UNUSED_TEXT_2 = decode("");
        UNUSED_TEXT_3 = decode("");
        UNUSED_TEXT_4 = decode("");
        UNUSED_TEXT_8 = decode("");
        UNUSED_TEXT_5 = decode("");
        UNUSED_TEXT_6 = decode("");

        strArray[0] = decode("");
        strArray[1] = decode("");
        strArray[2] = decode("");
        strArray[3] = decode("");
        strArray[4] = decode("");
        strArray[5] = decode("");
        strArray[6] = decode("");
        strArray[7] = decode("");
        strArray[8] = decode("");
    }

    /**
     * Uses the same position-keyed XOR with its own five constants; index 4 and every fifth index
     * after it use 0x3C.
     */
    private static String decode(String str) {
        char[] sourceArray = str.toCharArray();
        int index = 0;

        while (index < sourceArray.length) {
            char character = sourceArray[index];

            switch(index%5){
            case 0:	character ^= 0x51; break;
            case 1:	character ^= 0x28; break;
            case 2:	character ^= 0x39; break;
            case 3:	character ^= 0x64; break;
            default:	character ^= 0x3C; break;
            }

            sourceArray[index] = character;
            index++;
        }

        return new String(sourceArray).intern();
    }
}
