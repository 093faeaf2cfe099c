/*
 * Builds a master message whose code comes from the text of selected direct children of the given
 * node. The constructor walks the children in order. A child named keys[1] that has a first child
 * has its trimmed text compared with keys[3], keys[4] and keys[0], and each match sets a fixed
 * code, so the last matching child decides the result. Any other child that is not a text node
 * stops construction with an InstantiationException carrying keys[2].
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetNodeMessage extends MasterMessage {

    /**
     * Stays -1 if no child's text matches.
     */
    private int code = -1;
	
	private final static String keyA = decode(""); //$NON-NLS-1$
	private final static String keyB = decode(""); //$NON-NLS-1$
	private final static String keyC = decode(""); //$NON-NLS-1$
	private final static String keyD = decode(""); //$NON-NLS-1$
		
	private final static String keys[] = {decode(""), decode(""), decode(""), decode(""), decode("")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    public final int getCode()
    {
        return this.code;
    }

    /** Creates a new instance of CoreAssetNodeMessage */
	public CoreAssetNodeMessage(final int messageId, final Node node)
		throws Exception {
        
        super(messageId);
       
        NodeList noticeNodes = node.getChildNodes();
        for (int i = 0; i<noticeNodes.getLength(); i++){
            if ((noticeNodes.item(i).getNodeName().compareTo(CoreAssetNodeMessage.keys[1]) == 0)&& (noticeNodes.item(i).getFirstChild() != null)){
                String status = noticeNodes.item(i).getFirstChild().getNodeValue().trim();
                if (status.compareTo(CoreAssetNodeMessage.keys[3]) == 0){
                    code = 36;
                    // With the flag off, the loop skips to the next child; with it on, the keys[4]
                    // and keys[0] tests still run for this child.
                    if (!ConfigFlags.enabled)
                        continue;
                }
                if (status.compareTo(CoreAssetNodeMessage.keys[4])==0)
                {
                	code = 77;
                    if (!ConfigFlags.enabled)
                        continue;
                }
                // Any status other than keys[0] moves on to the next child here, including a
                // keys[3] or keys[4] match when the flag is on.
                if (status.compareTo(CoreAssetNodeMessage.keys[0])!=0)
                {
                    continue;
                }
                code = 37;
                // With the flag on, control falls through to the node-type test below for this
                // same child.
                if (!ConfigFlags.enabled)
                    continue;
            }
            // Reached by children that failed the name or first-child test, and by the flag-on
            // keys[0] case above.
            if ((noticeNodes.item(i).getNodeType()!= Node.TEXT_NODE)){
                throw new InstantiationException(CoreAssetNodeMessage.keys[2]);}
            }
        }

    /** Decodes an XOR-masked string constant. */
    private static String decode(final String s)
    {
        // The mask cycles through five values by index, so index 5 reuses the index-0 mask of 31.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 31;
                break;
            case 1:
                mask = 38;
                break;
            case 2:
                mask = 29;
                break;
            case 3:
                mask = 1;
                break;
            default:
                mask = 22;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
