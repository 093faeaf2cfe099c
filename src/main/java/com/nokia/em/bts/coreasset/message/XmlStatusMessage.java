/*
 * Builds a status message from an XML node by scanning its direct children and mapping the trimmed
 * text of matching children to a numeric code. The static block fills the label fields and the
 * tagNames table through decode. The constructor then uses tagNames as the child name to look for
 * and the values to compare against. valid starts true and code starts at -1, and only the
 * constructor changes them. So the two getters report the outcome of the last matching child.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlStatusMessage extends MasterMessage {
	
   	/**
   	 * Cleared for any child with the selected name that has a first child, before its text is
   	 * compared, so an unrecognised value still leaves it false.
   	 */
   	private boolean valid = true;
    /**
     * Stays -1 when no child text matches; otherwise it is one of 27 to 31.
     */
    private int code = -1;
    private static final String label0;
    private static final String label1;
    private static final String label2;
    private static final String label3;
    private static final String label4;
    private static final String label5;
    /**
     * Entry 5 is the child node name the constructor looks for; entries 0 to 4 are the text values
     * mapped to codes.
     */
    private static final String[] tagNames;
    
    static 
    {
        label3 = decode("");
        label4 = decode("");
        label1 = decode("");
        label0 = decode("");
        label2 = decode("");
        label5 = decode("");
        String[] fillArray = new String[6];
        fillArray[0] = decode("");
        fillArray[1] = decode("");
        fillArray[2] = decode("");
        fillArray[3] = decode("");
        fillArray[4] = decode("");
        fillArray[5] = decode("");
        tagNames = fillArray;
    }

    private static String decode(String strValue)
    {
        char charValue[] = strValue.toCharArray();
        int charEnd = charValue.length;
        int charIndex = 0;
        // each character is XOR-ed with a key cycling over five values
        while (charIndex < charEnd)
        {
            int key;
            switch (charIndex % 5) {
	            case 0:
	                key = 97;
	                break;
	            case 1:
	                key = 119;
	                break;
	            case 2:
	                key = 125;
	                break;
	            case 3:
	                key = 121;
	                break;
	            default:
	                key = 26;
	                break;
            }
            charValue[charIndex] = (char) (charValue[charIndex] ^ key);
            charIndex += 1;
        }
        // Interning makes equal decoded results share one String instance.
        return new String(charValue).intern();
    }

    public XmlStatusMessage(int id, Node xml) throws Exception 
    {
    	super(id);
    	boolean enabled = ConfigFlags.enabled;
    	// loopBreak is true on every pass, so the loop ends only when i reaches the child count.
    	boolean loopBreak = true;
    	
        NodeList list = xml.getChildNodes();
        int i = 0; 
        
        for (;; i++) 
        {
        	if (loopBreak) 
        	{
	            if (i >= list.getLength())
	            {
	            	return;
	            }
	        }
        	else 
        	{
        		loopBreak = true;        		
        	}
            
        	if (list.item(i).getNodeName().compareTo(tagNames[5]) != 0)
				continue ;
				
            if (list.item(i).getFirstChild() == null) 
				continue;
            
            // Example: a child named tagNames[5] whose trimmed text equals tagNames[1] sets valid
            // to false and code to 29; a later matching child can overwrite code.
            valid = false;
            String s = list.item(i).getFirstChild().getNodeValue().trim();
            // with the flag set, later comparisons are still evaluated after a match
            if (s.compareTo(tagNames[3]) == 0)
            {
                code = 27;
                if (!enabled)
                    continue;
            }
            if (s.compareTo(tagNames[4]) == 0)
            {
                code = 28;
                if (!enabled)
                    continue;
            }
            if (s.compareTo(tagNames[1]) == 0)
            {
                code = 29;
                if (!enabled)
                    continue;
            }
            if (s.compareTo(tagNames[0]) == 0)
            {
                code = 30;
                if (!enabled)
                    continue;
            }
            if (s.compareTo(tagNames[2]) == 0)
            {
                code = 31;
            }
        } 
    }  
    
	public boolean isValid() 
	{
		return valid;
	}  
	
	public int getCode() 
	{
		return code;
	}  	
}
