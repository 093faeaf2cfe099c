/*
 * Builds a FileEntry describing a file transfer from the DOM node of a master message. The
 * constructor looks through the root's children for elements whose name matches the transfer tag,
 * then copies the text of their child elements into the entry's address, user, path or password.
 * Tag names are decoded once during static initialisation, and getTransfer returns the entry the
 * constructor built.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CoreAssetTransferMessage extends MasterMessage
{
	private FileEntry transfer;	


    //-- Token
    private static final String tokenPath		= decode("");
    private static final String tokenTransfer	= decode("");
    private static final String tokenPassword	= decode("");
    private static final String tokenUser		= decode("");
    private static final String tokenAddress	= decode("");
        
    /**
     * Index order is path, user, address, password, transfer, and the constructor relies on these
     * positions; the array follows the token fields so they are already decoded when it is built.
     */
    private static final String[] tagNames = { tokenPath, 
    										 tokenUser,
    										 tokenAddress,
    										 tokenPassword,
    										 tokenTransfer };

    // Tokens are stored XOR-encoded
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for(int i=0; i<chars.length; i++)
        {
            int key;
            // The key repeats every five characters, so position 7 takes the third key because 7 %
            // 5 is 2; applying the same XOR twice restores the input.
            switch(i % 5)
            {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
	
	public CoreAssetTransferMessage(int id, Node root) throws Exception
	{
		super(id);
		NodeList rootlst = root.getChildNodes();

		// Create Transfer Entry
		transfer = new FileEntry();
		transfer.setAddress("");

		for(int i=0; i<rootlst.getLength(); i++)
		{				
			// Names must match exactly, including case; if several transfer elements appear, later
			// values overwrite earlier ones in the one entry.
			if(rootlst.item(i).getNodeName().compareTo(tagNames[4]) == 0)
			{					
				NodeList cfglst = rootlst.item(i).getChildNodes();
				for(int j=0; j<cfglst.getLength(); j++)
				{
					// Elements without children are skipped, so getFirstChild is non-null below;
					// each value is trimmed, and the password is stored as a char array.
					if(cfglst.item(j).hasChildNodes())
					{
						if(cfglst.item(j).getNodeName().compareTo(tagNames[2]) == 0)
							transfer.setAddress(cfglst.item(j).getFirstChild().getNodeValue().trim());
						
						else if(cfglst.item(j).getNodeName().compareTo(tagNames[1]) == 0)
							transfer.setUser(cfglst.item(j).getFirstChild().getNodeValue().trim());
						
						else if(cfglst.item(j).getNodeName().compareTo(tagNames[0]) == 0)
							transfer.setPath(cfglst.item(j).getFirstChild().getNodeValue().trim());

						else if(cfglst.item(j).getNodeName().compareTo(tagNames[3]) == 0)
							transfer.setPassword(cfglst.item(j).getFirstChild().getNodeValue().trim().toCharArray());
					}	
				}
			}
		}
	}
	
	public FileEntry getTransfer()
	{
		return transfer;
	}
}
