/*
 * Builds a message that holds a list of asset items and an integer code, either empty or parsed
 * from a DOM body. The parsing constructor walks the body's direct child elements. One element
 * name sets the code through a lookup table. Each occurrence of another element becomes one item,
 * filled from its own children and from one nested element of further fields. Element names are
 * matched against a static string table that the static initializer builds through decode before
 * any instance is created.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class AssetMessage extends MasterMessage
{
	private final String label;
	private Integer code;
	private List<AssetItem> items;
	/**
	 * Maps a trimmed type text to its integer code; built only by the parsing constructor.
	 */
	private Map<String, Integer> typeCodes;
	
	private static final String[] strings;
	
	public AssetMessage(int messageID)
	{
		super(messageID);
		
		this.label = strings[13];
		this.items = new ArrayList<AssetItem>();
	}
	
	public AssetMessage(int messageID, Node body)
	{
		super(messageID);
		
		this.label = strings[14];
		// Must be built before parseBody, which looks the type text up in this map.
		this.typeCodes = createTypeCodes();
		this.items = new ArrayList<AssetItem>(10); 
		parseBody(body);
	}
	
	private Map<String, Integer> createTypeCodes()
	{
		// Holds a single entry mapping to 34, so any other type text looks up as null.
		Map<String, Integer> tmpTypeCodes = new HashMap<String, Integer>(3);
		tmpTypeCodes.put(strings[15], 34);
		return tmpTypeCodes;
	}
	
	private void parseBody(Node input)
	{
		NodeList docNodes = input.getChildNodes();
		for (int i = 0; i < docNodes.getLength(); i++)
		{
			Node docNode = docNodes.item(i);
			// Skips whitespace text between elements; other nodes whose names match nothing are
			// ignored.
			if (docNode.getNodeType() != Node.TEXT_NODE)
			{
				if (strings[1].equals(docNode.getNodeName()))
				{
					String type = docNode.getTextContent().trim();
					// If the type element repeats, the last one wins; text that is not a key sets
					// code to null.
					code = typeCodes.get(type);
				}
				else if (strings[0].equals(docNode.getNodeName()))
				{
					parseItem(docNode);
				}
			}
		}
	}
	
	private void parseItem(Node input)
	{
		// A new item is appended per call even when no child matches, so items keep document
		// order, one per element.
		AssetItem item = new AssetItem();
		NodeList docNodes = input.getChildNodes();
		for (int i = 0; i < docNodes.getLength(); i++)
		{
			Node docNode = docNodes.item(i);
			
			if (docNode.getNodeType() != Node.TEXT_NODE)
			{
				// getTextContent joins all descendant text, then trims it.
				String value = docNode.getTextContent().trim();
				if (strings[4].equals(docNode.getNodeName()))
				{
					item.setIdentifier(value);
				}
				else if (strings[5].equals(docNode.getNodeName()))
				{
					item.setDescription(value);
				}
				else if (strings[2].equals(docNode.getNodeName()))
				{
					item.setRevision(value);
				}
				else if (strings[3].equals(docNode.getNodeName()))
				{
					parseItemFields(item, docNode);
				}
			}
		}
		items.add(item);
	}
	
	/**
	 * Child names that match none are ignored; a repeated name overwrites the earlier value on the
	 * item.
	 */
	private void parseItemFields(AssetItem item, Node input)
	{
		NodeList docNodes = input.getChildNodes();
		for (int i = 0; i < docNodes.getLength(); i++)
		{
			Node docNode = docNodes.item(i);
			
			if (docNode.getNodeType() != Node.TEXT_NODE)
			{
				String value = docNode.getTextContent().trim();
				if (strings[11].equals(docNode.getNodeName()))
				{
					item.setCategory(value);
				}
				else if (strings[9].equals(docNode.getNodeName()))
				{
					item.setVendor(value);
				}
				else if (strings[7].equals(docNode.getNodeName()))
				{
					item.setModel(value);
				}
				else if (strings[6].equals(docNode.getNodeName()))
				{
					item.setLocation(value);
				}
				else if (strings[12].equals(docNode.getNodeName()))
				{
					item.setComment(value);
				}
				else if (strings[10].equals(docNode.getNodeName()))
				{
					item.setOrigin(value);
				}
				else if (strings[8].equals(docNode.getNodeName()))
				{
					item.setTimestamp(value);
				}
			}
		}
	}
	
	public List getItems()
	{
		// Returns a view backed by items: later additions show through, and writes through it
		// throw UnsupportedOperationException.
		return Collections.unmodifiableList(items);
	}
	
	public Integer getCode()
	{
		return code;
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked)
	{
		// Each char is XORed with a key picked by its index mod 5, so index 7 uses the case 2 key,
		// 19; XOR with the same key undoes itself.
		char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0:
					key = 67;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 27;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		// Sixteen slots; indices 0 to 15 serve as element names, the two labels and the type key.
		String[] s = new String[16];
		
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		
		strings = s;
	}
}
