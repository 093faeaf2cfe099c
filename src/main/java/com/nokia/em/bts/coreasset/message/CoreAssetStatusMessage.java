/*
 * Holds a master message code that is either given directly or read from the first element named
 * keys[4] in the node's owning document. That element's trimmed text maps to a code: keys[3] gives
 * 29, keys[2] gives 30, keys[0] gives 31 and keys[1] gives 50. When the document has no such
 * element, the code is 34.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends MasterMessage {

	/**
	 * Remains -1 when the element exists but its text matches no compared key.
	 */
	private int code = -1;
	
	private final static String keyA = decode(""); //$NON-NLS-1$
	private final static String keyB = decode(""); //$NON-NLS-1$
	private final static String keyC = decode(""); //$NON-NLS-1$
	private final static String keyD = decode(""); //$NON-NLS-1$
	private final static String keyE = decode(""); //$NON-NLS-1$

	private final static String keys[] = {decode(""), decode(""), decode(""), decode(""), decode("")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	public CoreAssetStatusMessage(final int messageId, final Node node)
			throws Exception {
		
		super(messageId);
		
		// getElementsByTagName lists elements in document order, so item(0) is the first one in
		// the whole owner document.
		NodeList statusNodes = node.getOwnerDocument().getElementsByTagName(CoreAssetStatusMessage.keys[4]);
		if (statusNodes.getLength() == 0) {
			code = 34;
			return;
		}
		String status = statusNodes.item(0).getFirstChild().getNodeValue().trim();
		if (status.compareTo(CoreAssetStatusMessage.keys[3]) == 0){
			code = 29;
			
			// Returning here keeps the first match; with the flag on, the keys[2], keys[0] and
			// keys[1] tests follow and may replace code.
			if (!ConfigFlags.enabled)
				return;
		}
		if (status.compareTo(CoreAssetStatusMessage.keys[2]) == 0){
			code = 30;
			
			if (!ConfigFlags.enabled)
				return;
		}
		if (status.compareTo(CoreAssetStatusMessage.keys[0]) == 0){
			code = 31;
			
			if (!ConfigFlags.enabled)
				return;
		}
		if (status.compareTo(CoreAssetStatusMessage.keys[1]) == 0){
			code = 50;
		}
		
	}

	/**
	 * Stores messageCode unchanged, with no check of its range.
	 */
	public CoreAssetStatusMessage(final int messageId, final int messageCode) {
		super(messageId);
		code = messageCode;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/** Decodes an XOR-masked string constant. */
	private static String decode(final String s) {
		// For a three-character input, masks 91, 81 and 62 apply to indices 0, 1 and 2.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 125;
				break;
			default:
				mask = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
