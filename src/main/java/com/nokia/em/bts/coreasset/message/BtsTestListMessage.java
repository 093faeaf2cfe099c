package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestConfig;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 *  Message populated from an incoming XML document.
 *  Can handle a list of BTS tests.
 */
public class BtsTestListMessage extends MasterMessage
{
    /** Vector of all the tests in this message */
    private final Vector testList;

    /** Test priority */
    private int priority;

    /** Test configuration that was created last */
    private BtsTestConfig currentTest;

    /**
     *  <code>true</code> if the test is enabled.
     */
    private boolean enabled;

    /**
     *  Name of the test.
     */
    private String testName;

    private static final String tagSeven = decode( "" );

    private static final String tagSix = decode( "" );

    private static final String tagThree = decode( "" );

    private static final String tagFive = decode( "" );

    private static final String tagTwo = decode( "" );

    private static final String tagFour = decode( "" );

    private static final String[] tagNames =
        { decode( "" ),      // 0
          decode( "" ),      // 1
          decode( "" ),      // 2
          decode( "" ),      // 3
          decode( "" ),      // 4
          decode( "" ),      // 5
          decode( "" ),      // 6
          decode( "" ) };    // 7

    /**
     *  Constructs a hardware testing message.
     *
     *  @param id          Scenario id of the message.
     *  @param name        Test name.
     *  @param priority    Test priority.
     *  @param enabled     <code>true</code> is test is enabled.
     */
    public BtsTestListMessage( int id, String name, int priority, boolean enabled )
    {
        super( id );

        this.testName = name;
        this.priority = priority;
        this.enabled = enabled;

        // Instantiate the test configuration from the given attributes
        this.currentTest = new BtsTestConfig( testName, priority, enabled );

        // Create a vector of test configurations
        testList = new Vector( 10 );

        // Add this test to the list
        testList.addElement( currentTest );
    }

    /**
     *  Constructs a BtsTestListMessage message.
     *
     *  @param id      Scenario id of the message.
     *  @param node    XML node from which this message is constructed from.
     *
     *  @throws Exception in case of parsing failure.
     */
    public BtsTestListMessage( int id, Node node ) throws Exception
    {
        super( id );

        priority           = -1;
        testName           = tagNames[4];
        testList           = new Vector( 10 );
        enabled            = false;
        currentTest        = null;

        String  nodeValue;
        Node    testNode;
        Node    testItemNode;
        NodeList nodeList;
        NodeList testList;

        // Get a list of test nodes from the document
        nodeList = node.getOwnerDocument().getElementsByTagName( tagNames[2] );
        try
        {
            if( nodeList.getLength() == 0 )
            {
                return;
            }
        }
        catch( Exception ex )
        {
            throw ex;
        }

        int i = 0;

        while( i < nodeList.getLength() )
        {
            testNode = nodeList.item( i );

            if( testNode.hasChildNodes() )
            {
                testList    = testNode.getChildNodes();
                currentTest = null;

                priority    = -1;
                testName    = tagNames[7];

                int k = 0;

                while( k < testList.getLength() )
                {
                    testItemNode = testList.item( k );

                    try
                    {
                        if( testItemNode.getNodeName().equals( tagNames[1] ) )
                        {
                            testName = testItemNode.getFirstChild().getNodeValue().trim();
                        }
                        else if( testItemNode.getNodeName().equals( tagNames[3] ) )
                        {
                            priority = Integer.parseInt( testItemNode.getFirstChild().getNodeValue().trim() );
                        }
                        else if( testItemNode.getNodeName().equals( tagNames[5] ) )
                        {
                            nodeValue = testItemNode.getFirstChild().getNodeValue().trim();
                            if( nodeValue.equalsIgnoreCase( tagNames[6] ) )
                            {
                                enabled = true;
                            }
                            else if( nodeValue.equalsIgnoreCase( tagNames[0] ) )
                            {
                                enabled = false;
                            }
                        }
                    }
                    catch( Exception ex )
                    {
                        throw ex;
                    }

                    k++;
                }

                currentTest = new BtsTestConfig( testName, priority, enabled );

                this.testList.addElement( currentTest );
            }

            i++;
        }
    }

    /**
     *  Returns the vector of BtsTestConfigs storing the tests data.
     *
     *  @return the vector of BtsTestConfigs storing the tests data.
     */
    public Vector getTests()
    {
        return testList;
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
                    mask = 55;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 75;
                    break;
            }

            chars[i] = (char) ( chars[i] ^ mask );
        }

        return new String( chars ).intern();
    }
}
