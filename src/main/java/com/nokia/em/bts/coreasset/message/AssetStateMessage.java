/*
 * Builds a master message that carries one integer asset state, either passed in directly or
 * derived from XML. The XML constructor searches the whole owner document of the given node for
 * elements named by one table entry. It trims the text of the first child of the first match and
 * maps it to one of ten state codes. If there is no element, no child or no matching text, the
 * state is -1. The string table is filled by decode in the static initializer before any instance
 * exists.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class AssetStateMessage extends MasterMessage
{

	/* member variables */
	//	asset state
	private int state;

	/* string constants */
	private static final String STATE_TEXT_1;
	private static final String STATE_TEXT_2;
	private static final String STATE_TEXT_3;
	private static final String STATE_TEXT_4;
	private static final String STATE_TEXT_5;
	private static final String STATE_TEXT_6;
	private static final String STATE_TEXT_7;
	private static final String STATE_TEXT_8;
	private static final String STATE_TEXT_9;
	private static final String STATE_TEXT_10;
	private static final String STATE_TEXT_11;
	/**
	 * Entry 8 is the element tag name; the other ten entries are the texts that the XML
	 * constructor compares against.
	 */
	private static final String[] strings;

	/**
	 * Each static final field must be assigned here exactly once, so a new constant needs its own
	 * assignment line.
	 */
	static
	{
		STATE_TEXT_2 = decode("");
		STATE_TEXT_6 = decode("");
		STATE_TEXT_5 = decode("");
		STATE_TEXT_11 = decode("");
		STATE_TEXT_8 = decode("");
		STATE_TEXT_1 = decode("");
		STATE_TEXT_10 = decode("");
		STATE_TEXT_3 = decode("");
		STATE_TEXT_9 = decode("");
		STATE_TEXT_7 = decode("");
		STATE_TEXT_4 = decode("");
		strings = new String[]
		{
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
		};
	}

	/**
	 * Decodes an entry of the string table with a repeating five-character XOR key.
	 */
	private static String decode(String encoded)
	{
		// toCharArray returns a copy, so the caller's string is never changed.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length)
		{
			int key;
			// The key depends on the position modulo 5; for example, index 7 gives 7 % 5 = 2, so
			// that character is XORed with 34.
			switch (index % 5)
			{
				case 0:
					key = 80;
				break;
				case 1:
					key = 9;
				break;
				case 2:
					key = 34;
				break;
				case 3:
					key = 14;
				break;
				default:
					key = 95;
				break;
			}
			// XOR with the same key reverses itself, so decoding an output again gives back the
			// input.
			chars[index] = (char)(chars[index] ^ key);
			index++;
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}


	public final int getState() {
		return state;
	}

	/**
	 * Returns the same field as getState.
	 */
	public final int getResult() {
		return state;
	}

	/* constructors */
	/**
	 * Asset state message constructor with a known state code
	 * @param state - state code of the asset
	 */
	public AssetStateMessage(int occurrenceID, int state)
	{
		//	superclass constructor
		super(occurrenceID);
		this.state = state;
	}

	/**
	 * Asset state message constructor reading the state from the owner document of the given node
	 * 
	 * @throws Exception
	 */
	public AssetStateMessage(int occurrenceID, Node configResultNode) throws Exception
	{
		//	superclass constructor
		super(occurrenceID);
		// This default is kept when the method returns early.
		this.state = -1;
		// Only item(0) is used, which is the first match in document order; later matches are
		// ignored.
		NodeList assetStateNodeList = configResultNode.getOwnerDocument().getElementsByTagName(strings[8]);
		// Without this guard, getFirstChild() would be null for a missing or empty element.
		if (assetStateNodeList.getLength() == 0 || !assetStateNodeList.item(0).hasChildNodes())
		{
			return;
		}
		// Surrounding whitespace is trimmed before comparing, so padded text still matches.
		if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[1]) == 0)
		{
			this.state = 34;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0)
		{
			this.state = 39;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[6]) == 0)
		{
			this.state = 40;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[2]) == 0)
		{
			this.state = 58;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[0]) == 0)
		{
			this.state = 59;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[7]) == 0)
		{
			this.state = 105;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[10]) == 0)
		{
			this.state = 106;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[5]) == 0)
		{
			this.state = 107;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[9]) == 0)
		{
			this.state = 108;
		}
		else if (assetStateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[4]) == 0)
		{
			this.state = 27;
		}
		else
		{
			// Text that matches none of the ten entries leaves the state at -1.
			this.state = -1;
		}
	}


}
