package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsInfoDataMessage extends MasterMessage {
	private static final String tagA;
	private static final String tagB;
	private static final String tagC;
	private static final String tagD;
	private static final String tagE;
	private static final String tagF;
	private static final String tagG;
	private static final String tagH;
	
	private FileEntry fileTransfer;
	private String text;
	private static final String[] tagNames; 
	private boolean enabled;
	
	static {
		tagC = decode("");
		tagA = decode("");
		tagH = decode("");
		tagG = decode("");
		tagF = decode("");
		tagD = decode("");
		tagE = decode("");
		tagB = decode("");
		tagNames = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
		};
	}

	/**
	 * Decodes an obfuscated string constant.
	 * @param value Encoded string.
	 * @return Decoded, interned string.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int length = chars.length;
		int index = 0;
		boolean first = length == 1;
		while (first || index < length) {
			first = false;
			char c;
			switch (index % 5) {
			case 0:
				c = 'B';
				break;
			case 1:
				c = '%';
				break;
			case 2:
				c = '\u001c';
				break;
			case 3:
				c = '#';
				break;
			default:
				c = 'j';
			}
			chars[index] = (char) (chars[index] ^ c);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Extract message data fields from XML document.
	 * @param transactionId Id passed to the base message.
	 * @param doc Node whose child elements are parsed.
	 * @throws Exception If parsing fails.
	 */
	public BtsInfoDataMessage(int transactionId, Node doc) throws Exception
	{
		super(transactionId);

		NodeList responseList = doc.getChildNodes();
		for( int k=0; k<responseList.getLength(); k++)
		{
			if( responseList.item(k).getNodeName().compareTo(tagNames[7]) == 0)
			{
				fileTransfer = new FileEntry();
				NodeList childNodes = responseList.item(k).getChildNodes();
				for(int l=0; l<childNodes.getLength(); l++)
				{
					Node item = childNodes.item(l);
					if( item.hasChildNodes() == false)
					{
						continue;
					}
					if( item.getNodeName().compareTo(tagNames[4]) == 0)
					{
						fileTransfer.setServer(item.getFirstChild().getNodeValue().trim());
					}
					else if( item.getNodeName().compareTo(tagNames[5]) == 0)
					{
						fileTransfer.setUserName(item.getFirstChild().getNodeValue().trim());
					}
					else if( item.getNodeName().compareTo(tagNames[3]) == 0)
					{
						fileTransfer.setPath(item.getFirstChild().getNodeValue().trim());
					}
					else if( item.getNodeName().compareTo(tagNames[1]) == 0)
					{
						fileTransfer.setPassword(item.getFirstChild().getNodeValue().trim().toCharArray());
					}
				}
			}
			else if( responseList.item(k).getNodeName().compareTo(tagNames[0]) == 0)
			{
				if( responseList.item(k).hasChildNodes() == false)
				{
					continue;
				}
				String value = responseList.item(k).getFirstChild().getNodeValue().trim();
				if( value.compareTo(tagNames[6]) == 0)
				{
					enabled = true;
				}
			}
			else if( responseList.item(k).getNodeName().compareTo(tagNames[2]) == 0)
			{
				text = responseList.item(k).getTextContent();
			}
		}
	}

	/**
	 * Get file transfer information if available.
	 * @return File transfer information, or null.
	 */
	public final FileEntry getFileTransfer()
	{
		return fileTransfer;
	}

	/**
	 * Get text content of the returned BTS information element.
	 * @return Text content, or null.
	 */
	public final String getText()
	{
		return text;
	}

	/**
	 * Did the status element carry the expected value?
	 * @return <code>true</code> if the status element matched,
	 * <code>false</code> otherwise.
	 */
	public final boolean isEnabled()
	{
		return enabled;
	}
}
