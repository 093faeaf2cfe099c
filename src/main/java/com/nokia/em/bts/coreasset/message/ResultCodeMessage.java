/*
 * Maps a result-code text in an XML document to an integer code, or wraps a code given directly;
 * getCode and getResult return the same field. The node constructor searches the whole owner
 * document for elements with the result tag. It reads only the first match's first child text.
 * Text that is missing or not recognised leaves the code at -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage extends MasterMessage
{
	private int code = -1;

	public ResultCodeMessage (int id, int code)
	{
		super (id);
		this.code = code;
	}

	public ResultCodeMessage (int id, Node node) throws Exception
	{
		super (id);

		// Searching the owner document means a result element anywhere in the document counts,
		// even one outside the given node.
		Document document = node.getOwnerDocument ();
		NodeList nodeList = document.getElementsByTagName (tagResultCode);

		try
		{
			// No result if length == 0

			if ( (nodeList.getLength () > 0)
					&&
					(nodeList.item (0).hasChildNodes ()) )
			{
				// If the first child is an element, its node value is null and trim throws, and
				// that exception propagates from the constructor.
				String headString = nodeList.item (0).getFirstChild ().getNodeValue ().trim ();
				// The comparison is exact and case-sensitive after trimming; for example, text
				// matching tagCodeC gives 0x44, and text matching none of the four keeps -1.
				if (headString.equals (tagCodeA) )
				{
					this.code = 0x24;
				}

				else if (headString.equals (tagCodeB) )
				{
					this.code = 0x56;
				}

				else if (headString.equals (tagCodeC) )
				{
					this.code = 0x44;
				}

				else if (headString.equals (tagCodeD) )
				{
					this.code = 0x92;
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}

	}

	private static final String tagCodeA = decode ("");
	private static final String tagCodeB = decode ("");
	private static final String tagCodeC = decode ("");
	private static final String tagCodeD = decode ("");

	private static final String tagResultCode = decode ("");

	private static final String tagCodeE = decode ("");
	private static final String tagCodeF = decode ("");
	private static final String tagCodeG = decode ("");
	private static final String tagCodeH = decode ("");
	private static final String tagCodeI = decode ("");

	// Strings are stored XOR-masked with a five-character key
	private static String decode (String masked)
	{
		// Each character is XORed with the mask picked by its index modulo 5, so index 5 wraps
		// back to case 0 (90).
		char[] chars = masked.toCharArray ();
		for (int i = 0 ; i < chars.length ; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 55;
					break;
				default:
					mask = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String (chars).intern ();
	}



	public int getCode ()
	{
		return this.code;
	}

	/**
	 * Returns the same field as getCode.
	 */
	public int getResult ()
	{
		return this.code;
	}

}
