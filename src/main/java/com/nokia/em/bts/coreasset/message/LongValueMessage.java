/*
 * Holds one long value, either passed in directly or parsed from an XML node's children. The node
 * constructor looks at each child that has a first child and, when the child's name matches a
 * fixed tag, parses that first child's trimmed text as a long. A later matching child overwrites
 * an earlier one. If no child matches, the value stays -1. A parse failure is rethrown as a new
 * Exception quoting the text.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class LongValueMessage extends MasterMessage
{
    private long value;

    private static final String label = decode( "" );

    private static final String[] tagNames =
        { decode( "" ),  // 0
          decode( "" ),  // 1
          decode( "" ),  // 2
          decode( "" ) };// 3

    public LongValueMessage( int id, long value )
    {
        super( id );

        this.value = value;
    }

    public LongValueMessage( int id, Node node ) throws Exception
    {
        super( id );

        String  tempTag  = tagNames[1];
        // -1 is what getValue returns when no matching child was found.
        value            = -1L;

        NodeList nodeList = node.getChildNodes();

        int i = 0;

        while( i < nodeList.getLength() )
        {
            if( nodeList.item( i ).getFirstChild() != null )
            {
                if( nodeList.item( i ).getNodeName().equals( tagNames[2] ) )
                {
                    try
                    {
                        // The text is kept in tempTag so the failure message can quote it; if
                        // reading the text itself fails, the message quotes tempTag's previous
                        // content instead.
                        tempTag = nodeList.item( i ).getFirstChild().getNodeValue().trim();
                        value   = Long.parseLong( tempTag );
                    }
                    catch( Exception ex )
                    {
                        // The message is tagNames[3], then the text, then tagNames[0]; the
                        // original exception is not chained as a cause.
                        StringBuilder tempBuilder = new StringBuilder( tagNames[3] );
                        tempBuilder.append( tempTag );
                        tempBuilder.append( tagNames[0] );

                        throw new Exception( tempBuilder.toString() );
                    }
                }
            }
            i++;
        }
    }

    public final long getValue()
    {
        return value;
    }

    /**
     *  Decodes a string constant stored in scrambled form.
     */
    private static String decode( String text )
    {
        char[] chars = text.toCharArray();

        for( int i = 0; i < chars.length; i++ )
        {
            int mask;

            // The mask depends on the character index modulo five, e.g. index 7 uses the case for
            // 7 % 5 = 2, which is 93.
            switch( i % 5 )
            {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 2;
                    break;
            }

            chars[i] = (char) ( chars[i] ^ mask );
        }

        // Interning makes equal decoded constants share one instance.
        return new String( chars ).intern();
    }
}
