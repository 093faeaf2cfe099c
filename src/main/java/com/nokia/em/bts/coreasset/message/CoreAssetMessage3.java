/*
 * Builds a master message that carries an integer code, a text and an optional file-transfer
 * entry, either from values passed in directly or by walking the child elements of an XML node.
 * The XML constructor compares each child's name with constants in the shared static strings
 * table. It maps a code element's text to one of four fixed numbers, keeps the trimmed text of a
 * text element, and hands a file-transfer element's children to parseFileTransfer. The static
 * initializer fills the table during class initialization, so it is ready before any constructor
 * runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage3 extends MasterMessage {
	private static final String tagName0;
	private static final String tagName1;
	private static final String tagName2;
	private static final String tagName3;
	private static final String tagName4;	
	private static final String tagName5;
	private static final String tagName6;	
	private static final String tagName7;
	private static final String tagName8;
	private static final String tagName9;	
	
	/**
	 * Twelve constants filled by the static block from decoded entries 10 to 21; the constructor
	 * and parseFileTransfer read them by position.
	 */
	private static final String[] strings;
	
	/**
	 * Code contained in the message
	 */
	private int code;
	
	/**
	 * Text contained in the message
	 */
	private String text;
	
	/**
	 * FileEntry parsed from XML
	 */
	private FileEntry fileTransfer = null;
	
	/**
	 * @param id			scenario id
	 * @param node			XML node
	 */
	public CoreAssetMessage3(int id, Node node) throws Exception {
        super(id);
        // The code stays -1 when no code element is present or when its text matches none of the
        // four constants.
        code = -1;
        // This is the default text, kept unless a text element with content is found.
        text = strings[10];
    	
        NodeList nodeList = node.getChildNodes();
        
        for(int i = 0; i < nodeList.getLength(); i++) {
        	try {
            	if (nodeList.item(i).getNodeName().compareTo(strings[7]) == 0) {
            		if (nodeList.item(i).getFirstChild() != null) {
                    	String nodeValue = (nodeList.item(i).getFirstChild().getNodeValue().trim());
                    	
                    	// Example: a code element whose trimmed text equals strings[6] gives code
                    	// 43, an unmatched value leaves the code unchanged, and a later code
                    	// element overwrites an earlier one.
                    	if (nodeValue.compareTo(strings[8]) == 0) {
                    		code = 10;
                    	} else if (nodeValue.compareTo(strings[9]) == 0) {
                    		code = 11;
                    	} else if (nodeValue.compareTo(strings[6]) == 0) {
                    		code = 43;
                    	} else if (nodeValue.compareTo(strings[4]) == 0) {
                    		code = 54;
                    	}
                    	// a code element ends the checks for this node
                    	continue;
                	}
            	}
            	
            	// A text element with no child node does not continue, so it falls through to the
            	// file-transfer check.
            	if (nodeList.item(i).getNodeName().compareTo(strings[11]) == 0) {
                	if (nodeList.item(i).getFirstChild() != null) {
                    	text = nodeList.item(i).getFirstChild().getNodeValue().trim();
                    	continue;
                	}
            	}
            	
            	if (nodeList.item(i).getNodeName().compareTo(strings[5]) == 0) {
                	if (nodeList.item(i).getFirstChild() != null) {
                	    // Each matching file-transfer element replaces any entry built from an
                	    // earlier one.
                	    fileTransfer = parseFileTransfer(nodeList.item(i).getChildNodes());
                	}
            	}
        	} catch(Exception e) {
        	    throw e;
        	}
        }
	}
	
	/**
	 * Constructor with a code and a text
	 */
	public CoreAssetMessage3(int id, int code, String text) {
		super(id);
		
		this.code = code;
		this.text = text;
	}
	
	/**
	 * Constructor when FileTransfer message is created
	 */
	public CoreAssetMessage3(int id, int code, FileEntry node) {
		// No default is assigned to text in this constructor, so getText returns null for messages
		// built this way.
		super(id);
		
		this.code = code;
		this.fileTransfer = node;
	}
	
	public final int getCode() {
		return code;
	}
	
	public final String getText() {
		return text;
	}
	
	public final FileEntry getFileTransfer() {
		return fileTransfer;
	}
	
	/**
	 * Builds a FileEntry from given XML nodes
	 */
	private FileEntry parseFileTransfer(NodeList nodeList) {
    	// The server starts as null and stays null when no matching child exists; user, path and
    	// password keep whatever FileEntry sets by default.
    	FileEntry entry = new FileEntry();
    	entry.setServer(null);
    
    	for(int i = 0; i < nodeList.getLength();i++) {
    		Node node = nodeList.item(i);
    		
    		// Children without a first child that has a value are skipped, such as text nodes and
    		// empty elements.
    		if (node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
            	if (node.getNodeName().compareTo(strings[3]) == 0) {
                	entry.setServer(node.getFirstChild().getNodeValue().trim());
                	continue;
            	}
    		
            	if (node.getNodeName().compareTo(strings[2]) == 0) {
                	entry.setUser(node.getFirstChild().getNodeValue().trim());
                	continue;
            	}
    		
            	if (node.getNodeName().compareTo(strings[1]) == 0) {
                	entry.setPath(node.getFirstChild().getNodeValue().trim());
                	continue;
            	}
    		
            	if (node.getNodeName().compareTo(strings[0]) == 0) {
                	// The password is stored as a char array of the trimmed text rather than as a
                	// String.
                	entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
            	}
    		}
    	}
    	
    	return entry;
	    }

    // Decodes the string constants in the order they are stored
    static {
        // Twenty-two entries: the first ten go to the tagName fields and the remaining twelve go
        // to strings.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so position 7 uses key 103 (7 % 5 = 2) and the cycle repeats every five
                // characters.
                switch (pos % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // intern makes equal constants share one pooled instance.
            decoded[n] = new String(chars).intern();
        }
        tagName5 = decoded[0];
        tagName3 = decoded[1];
        tagName9 = decoded[2];
        tagName7 = decoded[3];
        tagName2 = decoded[4];
        tagName4 = decoded[5];
        tagName8 = decoded[6];
        tagName0 = decoded[7];
        tagName1 = decoded[8];
        tagName6 = decoded[9];
        String[] s = new String[12];
        // Copies entries 10 through 21, so strings[k] is decoded[k + 10].
        System.arraycopy(decoded, 10, s, 0, 12);
        strings = s;
    }
}
