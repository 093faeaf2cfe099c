package com.nokia.em.bts.coreasset.message;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;

public class ConfigParamsMessage extends MasterMessage
{

	//	member variables
	private Map<String,String> params = new TreeMap<String,String>();

	private static final String TAG_LIST;
	private static final String TAG_ENTRY;
	public static final String PARAM_NAME;
	public static final String PARAM_VALUE;
	private static final String TAG_KEY;
	//	log4j logger
	private Logger log = Logger.getLogger(getClass());

	private static final String[] strings;

	static
	{
		PARAM_NAME = decode("");
		TAG_LIST = decode("");
		TAG_KEY = decode("");
		TAG_ENTRY = decode("");
		PARAM_VALUE = decode("");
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
			decode(""),
		};
	}

	/**
	 * Decodes an entry of the string table with a repeating five-character XOR key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 0x1a;
				break;
				case 1:
					key = 0x43;
				break;
				case 2:
					key = 0x07;
				break;
				case 3:
					key = 0x32;
				break;
				default:
					key = 0x29;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	public Map<String,String> getParams() {
		return params;
	}

	/**
	 * Message constructor reading a name and a value from the child nodes of the message XML
	 * @param msgID - MessageID of incoming message
	 * @param msgXML - XML part of incoming message
	 * @throws Exception
	 */
	public ConfigParamsMessage(int msgID, Node msgXML) throws Exception
	{
		/* call to superclass constructor */
		super(msgID);
		setXml(XmlTools.serialize(msgXML));
		/* initialize element name and value variables */
		String name = strings[0];
		String value = strings[1];

		NodeList list = msgXML.getChildNodes();
		for ( int l=0;l<list.getLength();l++)
		{
			try
			{
				Node child = list.item(l);

				if (child.getNodeName().equals(strings[3]))
				{
					try
					{
						name = child.getFirstChild().getNodeValue().trim();
					}
					catch (Exception e)
					{
						log.warn(strings[8],e);
					}
					continue;
				}

				if (child.getNodeName().equals(strings[11]))
				{
					try
					{
						value = child.getFirstChild().getNodeValue().trim();
					}
					catch (Exception e)
					{
						log.warn(strings[5],e);
					}
					continue;
				}
				log.info(strings[10] + child.getNodeName());
			}
			catch (Exception e)
			{
				log.error(strings[9], e);
			}
		}
		/* log trace and store parameters */
		log.trace(strings[7] + name + strings[2] + value);
		params.put(strings[6],name);
		params.put(strings[4],value);
		return;
	}
}
