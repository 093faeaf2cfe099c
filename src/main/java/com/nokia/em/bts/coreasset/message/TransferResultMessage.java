/*
 * Builds a master message in one of two ways: from a command code passed in directly, or by
 * reading the child elements of an XML node. From XML, one child element sets code to 0x24 or
 * 0x25, another sets mode to a value from 1 to 4, and a third supplies the trimmed label text. The
 * tag names and the accepted values are XOR-encoded constants, decoded once when the class
 * initializes. The getters only return what a constructor stored.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class TransferResultMessage extends MasterMessage
{
	/**
	 * After XML parsing this stays -1 when no command element with a recognised value is found.
	 */
	private int code;
	/**
	 * Only the XML constructor sets this to -1 first; the int constructor leaves it at Java's
	 * default of 0.
	 */
	private int mode;
	private String label;

    //-- Token
    private static final String tokenLabelTag = decode("");
    private static final String tokenCode37 = decode("");
    private static final String tokenCodeTag = decode("");
    private static final String tokenCode36 = decode("");
    private static final String tokenMode1 = decode("");
    private static final String tokenMode4 = decode("");
    private static final String tokenModeTag = decode("");
    private static final String tokenMode2 = decode("");
    private static final String tokenMode3 = decode("");

    /**
     * The constructor looks up tags and values by index in this array, and the order here differs
     * from the declaration order: index 5, for example, is the value that yields code 0x24. The
     * array must stay declared after the tokens, so that they are already decoded when it is
     * built.
     */
    private static final String[] tagNames = { tokenLabelTag,
                                             tokenCodeTag,
                                             tokenCode37,
                                             tokenMode1,
                                             tokenModeTag,
                                             tokenCode36,
                                             tokenMode4,
                                             tokenMode3,
                                             tokenMode2 };

    // Tokens are stored XOR-encoded
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for(int i=0; i<chars.length; i++)
        {
            int key;
            // The key cycles through five values by position. For example, index 7 gives 7 % 5 =
            // 2, which selects key 43. XOR with the same key undoes itself, so applying this
            // routine twice returns the input.
            switch(i % 5)
            {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
	
	public TransferResultMessage(int id, int cmd)
	{
		super(id);
		code = cmd;
	}
	
	public TransferResultMessage(int id, Node root) throws Exception
	{
		super(id);
		
		code = -1;
		mode = -1;

		NodeList nlist = root.getChildNodes();
		// Each child is tested against all three tags. A later matching child overwrites the value
		// taken from an earlier one, while unrecognised text leaves the earlier value in place.
		for(int i=0; i<nlist.getLength(); i++)
		{
			// Command node selects the code
			if(nlist.item(i).getNodeName().compareTo(tagNames[1]) == 0 && 
				nlist.item(i).getFirstChild() != null)
			{
				String cmd = nlist.item(i).getFirstChild().getNodeValue().trim();
	
				// Unlike the mode and label checks, the command tag and its values are compared
				// case-sensitively.
				if(cmd.compareTo(tagNames[5]) == 0)
					code = 0x24;
				
				else if(cmd.compareTo(tagNames[2]) == 0)
					code = 0x25;
			}
			
			// Config node selects the mode
			if(nlist.item(i).getNodeName().equalsIgnoreCase(tagNames[4]) && 
				nlist.item(i).getFirstChild() != null)
			{
				String cfg = nlist.item(i).getFirstChild().getNodeValue().trim();
				if(cfg.equalsIgnoreCase(tagNames[8]))
					mode = 0x02;
				else if(cfg.equalsIgnoreCase(tagNames[3]))
					mode = 0x01;
				else if(cfg.equalsIgnoreCase(tagNames[7]))
					mode = 0x03;
				else if(cfg.equalsIgnoreCase(tagNames[6]))
					mode = 0x04;
			}
			
			// Label value
			if(nlist.item(i).getNodeName().equalsIgnoreCase(tagNames[0]))
			{
				if(nlist.item(i).getFirstChild() != null)
					label = nlist.item(i).getFirstChild().getNodeValue().trim();
			}
		}
	}
	
	public final int getCode()
	{
		return code;
	}
	
	public final int getMode()
	{
		return mode;
	}
	
	public final String getLabel()
	{
		return label;
	}

}
