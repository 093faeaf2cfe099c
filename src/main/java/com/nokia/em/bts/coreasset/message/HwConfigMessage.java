/*
 * Builds a master message that carries hardware configuration read from an XML DOM node. A static
 * initializer fills a twelve-entry element-name table through decode. The constructor marks the
 * configuration active, walks the node's direct children, and stores each matching child's trimmed
 * text through the numbered setter on a Flags object. getConfig returns that object.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.Flags;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwConfigMessage extends MasterMessage
{
	/** Configuration data in message */
	private Flags config = new Flags();

	/**
	 * Indexed 0 to 11, and the constructor pairs index n with setter setTagnValue.
	 */
	private static final String[] tagNames;

	static
	{
		// Each entry is passed through decode in order, so position i here becomes tagNames[i].
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		tagNames = new String[12];
		for(int i = 0;i < encoded.length;i++)
		{
			tagNames[i] = decode(encoded[i]);
		}
	}

	/**
	 * Decodes an element name by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int len = chars.length;
		int i = 0;
		while(i < len)
		{
			int key;
			// The key cycles with the character's position; for example, index 7 gives 7 % 5 = 2,
			// so key 99.
			switch(i % 5)
			{
				case 0:
					key = 27;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor of the message class
	 * @throws Exception
	 */
	public HwConfigMessage(int id, Node configDataNode) throws Exception
	{
		super(id);
		// Status is set before any field, so it stays ACTIVE even when no child matches.
		config.setStatus(Flags.ConfigStatus.ACTIVE);
		NodeList l = configDataNode.getChildNodes();
		for(int i = 0;i < l.getLength();i++)
		{
			// Only the first child's value is read, and children without any child are skipped.
			Node attrNode = l.item(i).getFirstChild();
			if(attrNode != null)
			{
				// A name matching no entry is ignored, and a repeated name overwrites the earlier
				// value.
				if(l.item(i).getNodeName().equals(tagNames[5]))
				{
					config.setTag5Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[6]))
				{
					config.setTag6Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[3]))
				{
					config.setTag3Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[11]))
				{
					config.setTag11Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[9]))
				{
					config.setTag9Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[4]))
				{
					config.setTag4Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[2]))
				{
					config.setTag2Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[8]))
				{
					config.setTag8Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[1]))
				{
					config.setTag1Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[0]))
				{
					config.setTag0Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[7]))
				{
					config.setTag7Value(attrNode.getNodeValue().trim());
				}
				else if(l.item(i).getNodeName().equals(tagNames[10]))
				{
					config.setTag10Value(attrNode.getNodeValue().trim());
				}
			}
		}
	}

	/**
	 * Get the configuration data.
	 * 
	 * @return Configuration data
	 */
	public Flags getConfig()
	{
		// The same instance is returned each time, so changes by a caller are shared.
		return config;
	}
	
}
