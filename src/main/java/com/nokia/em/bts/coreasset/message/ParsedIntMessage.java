/*
 * Parses an integer from a child element of an XML node, or wraps an integer given directly;
 * isParsed tells whether value holds a real number. The node constructor starts value at -1 and
 * walks the direct children. A matching element whose text fits the integer pattern sets both
 * value and parsed, and other matching elements are skipped. Any non-text child with a different
 * name ends construction with an InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedIntMessage extends MasterMessage
{


	public ParsedIntMessage (int id, int value)
	{
		super (id);
		this.parsed = true;
		this.value = value;
	}

	public ParsedIntMessage (int id, Node node) throws Exception
	{
		super (id);

		// -1 survives when nothing parses, so callers should test isParsed rather than the value.
		this.value = -1;
		NodeList nodeList = node.getChildNodes ();
		int i;

		try
		{
			for (i = 0 ; i < nodeList.getLength () ; i++)
			{
				if (nodeList.item (i).getNodeName ().compareTo (tagValueA) == 0) {

					Node readValue = nodeList.item (i).getFirstChild ();
					// An empty matching element is skipped instead of failing.
					if (nodeList.item (i).getFirstChild () == null) { continue; }

					String v = readValue.getNodeValue ().trim ();

					try
					{
						if (v.matches (tagIntValue) )
						{
							// When several elements parse, the last one wins; parseInt can still
							// throw on digits beyond the int range, and that exception leaves the
							// constructor.
							this.value = Integer.parseInt (v);
							this.parsed = true;
						} else {
							continue;
						}
					} catch (Exception e) {throw e; }
				} else {
					// Whitespace text between elements is accepted, but comments or other elements
					// abort parsing.
					try { if (nodeList.item (i).getNodeType() != Node.TEXT_NODE) {
						throw new InstantiationException (typeIllegal); } } catch (Exception e) { throw e; }
				}

			}
		} catch (Exception e) { throw e; }
	}

	private static final String tagValueA = decode ("");
	private static final String tagIntValue = decode ("");
	private static final String typeIllegal = decode ("");
	private static final String tagValueB = decode ("");

	// Strings are stored XOR-masked with a five-character key
	private static String decode (String masked)
	{
		char[] chars = masked.toCharArray ();
		for (int i = 0 ; i < chars.length ; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 60;
					break;
				default:
					mask = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}

	/**
	 * Set true by the int constructor, and by the node constructor only after a successful parse.
	 */
	private boolean parsed = false;
	private int value;

	public final int getValue ()
	{
		return this.value;
	}

	public final boolean isParsed ()
	{
		return this.parsed;
	}


}
