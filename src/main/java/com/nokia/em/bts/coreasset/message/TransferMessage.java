/*
 * Carries a file entry and an active flag, either given directly or parsed from a DOM body.
 * Parsing walks the body's children. One element's first text value turns the flag on or off.
 * Another element's children fill the name, version, status and content of a fresh FileEntry.
 * Names are compared against a static string table built by decode when the class initializes.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class TransferMessage extends MasterMessage
{
	private FileEntry transfer;
	private boolean active;
	
	private static final String[] strings;
	private static final String elementName;
	private static final String attributeName;
	private static final String valueName;
	private static final String keyName;
	private static final String stateName;
	private static final String typeName;
	private static final String modeName;
	private static final String flagName;
	
	public TransferMessage(int messageId, FileEntry file, boolean active)
	{
		super(messageId);
		
		// Keeps the caller's reference, so later changes to that entry show through getTransfer.
		this.transfer = file;
		this.active = active;
	}
	
	public TransferMessage(int messageId, org.w3c.dom.Node body) throws Exception
	{
		super(messageId);
		
		// Defaults: a body without the flag element yields an inactive message with an empty
		// entry.
		transfer = new FileEntry();
		active = false;
		
		org.w3c.dom.NodeList children = body.getChildNodes();
		
		// loop children
		for(int n = 0; n < children.getLength(); n++)
		{
			if(children.item(n).getNodeName().compareTo(strings[6]) == 0)
			{
				// Reads only the first child node; text matching neither value leaves the flag as
				// it was.
				if(children.item(n).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0)
				{
					active = true;
				}
				else if(children.item(n).getFirstChild().getNodeValue().trim().compareTo(strings[5]) == 0)
				{
					active = false;
				}
			}
			else if(children.item(n).getNodeName().compareTo(strings[0]) == 0)
			{
				// loop children
				org.w3c.dom.NodeList parameters = children.item(n).getChildNodes();
				// Unmatched parameter names are skipped; a repeated name overwrites the earlier
				// value.
				for(int i = 0; i < parameters.getLength(); i++)
				{
					org.w3c.dom.Node parameter = parameters.item(i);
					
					// check parameter
					if(parameter.getNodeName().compareTo(strings[1]) == 0)
					{
						transfer.setName(parameter.getFirstChild().getNodeValue().trim());
					}
					else if(parameter.getNodeName().compareTo(strings[2]) == 0)
					{
						transfer.setVersion(parameter.getFirstChild().getNodeValue().trim());
					}
					else if(parameter.getNodeName().compareTo(strings[7]) == 0)
					{
						transfer.setStatus(parameter.getFirstChild().getNodeValue().trim());
					}
					else if(parameter.getNodeName().compareTo(strings[4]) == 0)
					{
						// Content is stored as the chars of the trimmed text.
						transfer.setContent(parameter.getFirstChild().getNodeValue().trim().toCharArray());
					}
				}
			}
		}
	}
	
	public final boolean isActive()
	{
		return active;
	}
	
	public final FileEntry getTransfer()
	{
		return transfer;
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked)
	{
		// Same scheme as elsewhere but with its own keys; for example, index 5 gives 5 mod 5 = 0,
		// so the key is 32.
		char[] chars = masked.toCharArray();
		for(int n = 0; n < chars.length; n++)
		{
			int key;
			switch(n % 5)
			{
				case 0:
					key = 32;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 80;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		keyName = decode("");
		valueName = decode("");
		elementName = decode("");
		flagName = decode("");
		modeName = decode("");
		attributeName = decode("");
		stateName = decode("");
		typeName = decode("");
		
		// Eight slots; indices 0 to 7 are the names the parsing constructor compares against.
		String[] s = new String[8];
		
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		
		strings = s;
	}
}
