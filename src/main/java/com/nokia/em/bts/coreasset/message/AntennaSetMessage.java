package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.rp.master.tool.XmlTools;

public class AntennaSetMessage extends SiteMessage
{
    private static final String labelNine = decode( "" );

    private static final String labelEight = decode( "" );

    private static final String labelFour = decode( "" );

    private static final String labelThree = decode( "" );

    private static final String labelFive = decode( "" );

    private static final String labelTen = decode( "" );

    private static final String labelOne = decode( "" );

    private static final String labelTwo = decode( "" );

    private static final String labelSix = decode( "" );

    private static final String labelSeven = decode( "" );

    private static final String[] tagNames =
        { decode( "" ),                             // 0
          decode( "" ),                             // 1
          decode( "" ),                             // 2
          decode( "" ),                             // 3
          decode( "" ),                             // 4
          decode( "" ),                             // 5
          decode( "" ),                             // 6
          decode( "" ),                             // 7
          decode( "" ),                             // 8
          decode( "" )                              // 9
        };

    /** Antenna group index. */
    private Map<Integer, Set<RaeEntry>> antennaSetsByIndex;

    /** Temporary set of RAE entries for a set being parsed. */
    private Set<RaeEntry> antennaSet;

    /**
     *  Constructs a message for an Antenna set list.
     *
     *  @param id          Scenario id of the message.
     *  @param messageNode XML node.
     */
    public AntennaSetMessage( int id, Node messageNode )
    {
        super( id );

        // Only the expected root node is parsed
        if( !tagNames[0].equals( messageNode.getNodeName() ) )
        {
            return;
        }

        this.antennaSetsByIndex = new HashMap<Integer, Set<RaeEntry>>();

        parseChildren( messageNode );
    }

    /**
     *  Constructs a message without content.
     *
     *  @param id          Scenario id of the message.
     */
    protected AntennaSetMessage( int id )
    {
        super( id );
    }

    /**
     *  Parses the children of the Antenna set message node.
     *
     *  @param messageNode XML node.
     */
    private void parseChildren( Node messageNode )
    {
        NodeList children = messageNode.getChildNodes();

        int   i;
        Node  child;

        for( i = 0; i < children.getLength(); i++ )
        {
            child = children.item( i );

            if( tagNames[8].equals( child.getNodeName() ) )
            {
                siteId = parseId( child.getTextContent() );
            }
            else if( tagNames[7].equals( child.getNodeName() ) )
            {
                siteName = XmlTools.readText( child );
            }
            else if( tagNames[9].equals( child.getNodeName() ) )
            {
                parseAntennaGroups( child );
            }
        }
    }

    /**
     *  Parses the list of Antenna groups.
     *
     *  @param groups XML node with Antenna groups.
     */
    private void parseAntennaGroups( Node groups )
    {
        NodeList  children = groups.getChildNodes();

        int       i;
        Node      child;

        for( i = 0; i < children.getLength(); i++ )
        {
            child = children.item( i );

            if( tagNames[6].equals( child.getNodeName() ) )
            {
                parseAntennaSet( child );
            }
        }
    }

    /**
     *  Parses a set of <type, name, value> entries.
     *
     *  @param entries XML node with a set of <type, name, value> entries.
     */
    private void parseAntennaSet( Node entries )
    {
        NodeList children    = entries.getChildNodes();
        int setId            = 0;

        int   i;
        Node  child;
        RaeEntry entry = null;

        // Create set to store the entries
        antennaSet = new HashSet<RaeEntry>();

        for( i = 0; i < children.getLength(); i++ )
        {
            child          = children.item( i );
            String tagName = child.getNodeName();

            entry = new RaeEntry();

            if( tagNames[5].equals( tagName ) )
            {
                setId = Integer.valueOf( child.getTextContent() );
            }
            else if( tagNames[4].equals( tagName ) )
            {
                parseEntry( child, entry );

                antennaSet.add( entry );
            }
        }

        antennaSetsByIndex.put( setId, antennaSet );
    }

    /**
     *  Parses an Antenna entry.
     *
     *  @param antennaEntry XML node with a Antenna entry.
     */
    private void parseEntry( Node antennaEntry, RaeEntry entry )
    {
        NodeList children    = antennaEntry.getChildNodes();

        int   i;
        Node  child;
        String tagName;
        String nodeValue;

        for( i = 0; i < children.getLength(); i++ )
        {
            child     = children.item( i );
            tagName   = child.getNodeName();
            nodeValue = child.getTextContent();

            if( tagNames[3].equals( tagName ) )
            {
                entry.setName( nodeValue );
            }
            else if( tagNames[1].equals( tagName ) )
            {
                entry.setType( nodeValue );
            }
            else if( tagNames[2].equals( tagName ) )
            {
                entry.setValue( nodeValue );
            }
        }
    }

    /**
     *  Returns the Antenna set by index.
     *
     *  @return Antenna set by index.
     */
    public Map<Integer, Set<RaeEntry>> getAntennaSetsByIndex()
    {
        return this.antennaSetsByIndex;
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

            switch( i % 5 )
            {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 19;
                    break;
            }

            chars[i] = (char) ( chars[i] ^ mask );
        }

        return new String( chars ).intern();
    }
}
