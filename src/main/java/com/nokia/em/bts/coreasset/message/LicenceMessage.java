/*
 * Builds a licence message from an XML node or from a ready array of LicenceItem objects. The XML
 * constructor walks the node's children: one element sets an integer operation code, and each item
 * element is turned into a LicenceItem by parseLicenceDetails and parseLicenceProperties. Level
 * and mode words inside the properties become small integer codes through parseLevel and
 * parseMode. All element names, log texts and the date pattern come from the STRINGS table, which
 * the static block fills at class load. The static block must finish before any parsing, because
 * DATE_FORMAT is built from that table.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceItem;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceProperties;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;

/**
 * A MasterMessage that holds an operation code, an ordered list of LicenceItem entries and, when
 * built from XML, the serialized source text.
 */
public class LicenceMessage
    extends MasterMessage
{

    public static final String STRING_24;
    public static final String STRING_25;
    public static final String STRING_26;
    public static final String STRING_27;
    
    public final int getOperation()
    {
        // The value is -1 when the XML held no recognised kind element.
        return operation;
    }

    public final LicenceItem[] getLicenceItems()
    {
        // Returns a new array on each call, so callers may reorder or clear it without touching
        // the stored list, though the LicenceItem objects themselves are shared.
        return (LicenceItem[])licenceItems.toArray(new LicenceItem[0]);
    }

    /**
     * getKind and getEntries are plain aliases of getOperation and getLicenceItems.
     */
    public int getKind()
    {
        return getOperation();
    }

    public LicenceItem[] getEntries()
    {
        return getLicenceItems();
    }

    /** The XML text the message was read from (saved for snapshots). */
    public String getSource()
    {
        // Stays null for messages made with the array constructor, since only the XML constructor
        // assigns it.
        return source;
    }

    /**
     * Builds a message directly from known parts, with no header or source text set.
     */
    public LicenceMessage(int message_type, int kind, LicenceItem[] items)
    {
        super(message_type);
        // Copying into a new ArrayList means later changes to the caller's array do not reach this
        // message.
        licenceItems = new ArrayList(java.util.Arrays.asList(items));
        operation = kind;
    }

    /**
     * Fills a LicenceDetails from a list of child nodes, matching each node name against STRINGS
     * entries. Each child is handled inside its own try block, so one bad value is logged and
     * skipped while the rest are still read.
     */
    private LicenceDetails parseLicenceDetails(NodeList parent)
    {
        LicenceDetails licence = new LicenceDetails();
        for(int i = 0; i < parent.getLength(); i++)
            try
            {
                Node node = parent.item(i);
                // Empty elements are ignored, so their fields keep whatever default LicenceDetails
                // gives them.
                if(node.getFirstChild() != null)
                {
                    if(node.getNodeName().compareTo(STRINGS[4]) == 0)
                        licence.setName(node.getFirstChild().getNodeValue().trim());
                    else
                    if(node.getNodeName().compareTo(STRINGS[3]) == 0)
                    {
                        String col = node.getFirstChild().getNodeValue().trim();
                        // Only the first 14 characters of the trimmed text are parsed with
                        // DATE_FORMAT. Anything after them is dropped, and shorter text throws,
                        // which the generic catch logs.
                        licence.setIssueDate(DATE_FORMAT.parse(col.substring(0, 14)));
                    } else
                    if(node.getNodeName().compareTo(STRINGS[5]) == 0)
                    {
                        String col = node.getFirstChild().getNodeValue().trim();
                        licence.setStartDate(DATE_FORMAT.parse(col.substring(0, 14)));
                    } else
                    if(node.getNodeName().compareTo(STRINGS[7]) == 0)
                    {
                        String val = node.getFirstChild().getNodeValue();
                        // An end date element whose first child has no value leaves the end date
                        // unset instead of failing.
                        if(val == null)
                            continue;
                        String col = val.trim();
                        licence.setEndDate(DATE_FORMAT.parse(col.substring(0, 14)));
                    } else
                    if(node.getNodeName().compareTo(STRINGS[2]) == 0)
                        licence.setCapacity((long)Integer.parseInt(node.getFirstChild().getNodeValue().trim()));
                    else
                    if(node.getNodeName().compareTo(STRINGS[1]) == 0)
                    {
                        String col = node.getFirstChild().getNodeValue().trim();
                        // The entity id and the capacity are both read with Integer.parseInt, so
                        // their text must fit in an int. The capacity is then widened to long.
                        int entityId = Integer.parseInt(col);
                        licence.setEntityId(entityId);
                    }
                }
            }
            catch(ParseException e)
            {
                // Date parse errors get their own log message. Every other failure, such as a bad
                // number or short text, falls to the second handler.
                log.error(STRINGS[0], e);
            }
            catch(Exception e)
            {
                log.error(STRINGS[6], e);
            }

        // The result may be only partly filled when some children were empty or failed to parse.
        return licence;
    }

    /**
     * Fills a LicenceProperties from child elements in the same per-child, log-and-continue way as
     * parseLicenceDetails. Unknown element names are logged as errors, not thrown.
     */
    private LicenceProperties parseLicenceProperties(NodeList parent)
    {
        LicenceProperties licenceProperties = new LicenceProperties();
        for(int i = 0; i < parent.getLength(); i++)
            try
            {
                Node node = parent.item(i);
                if(node.hasChildNodes())
                {
                    String prop = node.getNodeName();
                    // Only the first child's text is used, trimmed. If that child is not a text
                    // node its value is null, and the trim throws into the catch below.
                    String value = node.getFirstChild().getNodeValue().trim();
                    if(prop.compareTo(STRINGS[27]) == 0)
                        licenceProperties.setId(Long.parseLong(value));
                    else
                    if(prop.compareTo(STRINGS[26]) == 0)
                    {
                        licenceProperties.setName(value);
                    } else
                    {
                        if(prop.compareTo(STRINGS[23]) == 0)
                        {
                            // The continue only skips the remaining comparisons. It has the same
                            // effect as the else chain used for the other names.
                            licenceProperties.setLevel(parseLevel(value));
                            continue;
                        }
                        if(prop.compareTo(STRINGS[28]) == 0)
                            licenceProperties.setCapacity(Long.parseLong(value));
                        else
                        if(prop.compareTo(STRINGS[19]) == 0)
                            licenceProperties.setUsage(Long.parseLong(value));
                        else
                        if(prop.compareTo(STRINGS[17]) == 0)
                            licenceProperties.setThreshold(Long.parseLong(value));
                        else
                        if(prop.equals(STRINGS[20]))
                            licenceProperties.setMode(parseMode(value));
                        else
                            log.error((new StringBuilder(STRINGS[25])).append(prop).append(STRINGS[21]).toString());
                    }
                } else
                {
                    // Childless elements are only noted at debug level, since an empty property is
                    // not treated as an error.
                    log.debug((new StringBuilder(STRINGS[24])).append(node.getNodeName()).append(STRINGS[22]).toString());
                }
            }
            catch(Exception e)
            {
                log.error(STRINGS[18], e);
            }

        return licenceProperties;
    }

    /**
     * Matches ignoring case and maps the three known words to 1, 2 and 3. Any other text silently
     * yields -1.
     */
    private int parseLevel(String level)
    {
        int value = -1;
        if(level.equalsIgnoreCase(STRINGS[9]))
            value = 1;
        else
        if(level.equalsIgnoreCase(STRINGS[10]))
            value = 2;
        else
        if(level.equalsIgnoreCase(STRINGS[8]))
            value = 3;
        return value;
    }

    /**
     * Unlike parseLevel this match is case-sensitive and gives 1 to 4. An unknown mode is logged
     * before -1 is returned.
     */
    private int parseMode(String mode)
    {
        int value = -1;
        if(mode.equals(STRINGS[11]))
            value = 1;
        else
        if(mode.equals(STRINGS[14]))
            value = 2;
        else
        if(mode.equals(STRINGS[16]))
            value = 3;
        else
        if(mode.equals(STRINGS[15]))
            value = 4;
        if(value == -1)
            log.error((new StringBuilder(STRINGS[12])).append(mode).append(STRINGS[13]).toString());
        return value;
    }

    /**
     * Reads a licence message element. Unlike the helper parsers, any exception here propagates to
     * the caller, including the one thrown for an unexpected non-text child.
     */
    public LicenceMessage(int message_type, Node message)
        throws Exception
    {
        super(message_type);
        setHeader(XmlTools.getHeader(message));
        // Keeps the whole input as text so getSource can hand it back later.
        source = XmlTools.serialize(message);
        licenceItems = new ArrayList();
        // -1 marks that no operation has been seen yet. It remains the result if the kind element
        // is missing or its text matches none of the four cases.
        operation = -1;
        NodeList licenceEntries = message.getChildNodes();
        for(int i = 0; i < licenceEntries.getLength(); i++)
            try
            {
                // A kind element that appears more than once overwrites the operation, so the last
                // recognised one wins.
                if(licenceEntries.item(i).getNodeName().compareTo(STRINGS[35]) == 0 && licenceEntries.item(i).getFirstChild() != null)
                {
                    String kind = licenceEntries.item(i).getFirstChild().getNodeValue().trim();
                    if(kind.compareTo(STRINGS[34]) == 0)
                    {
                        operation = 36;
                    } else
                    if(kind.compareTo(STRINGS[31]) == 0)
                    {
                        operation = 77;
                    } else
                    if(kind.compareTo(STRINGS[29]) == 0)
                    {
                        operation = 78;
                    } else
                    if(kind.compareTo(STRINGS[30]) == 0)
                        operation = 83;
                    continue;
                }
                if(licenceEntries.item(i).getNodeName().compareTo(STRINGS[33]) == 0)
                {
                    // An item element with neither a details child nor a properties child is still
                    // added, left empty.
                    LicenceItem item = new LicenceItem();
                    NodeList licenceAttributes = licenceEntries.item(i).getChildNodes();
                    for(int j = 0; j < licenceAttributes.getLength(); j++)
                    {
                        Node node = licenceAttributes.item(j);
                        if(node.getNodeName().compareTo(STRINGS[32]) == 0)
                        {
                            LicenceDetails details = parseLicenceDetails(node.getChildNodes());
                            item.setDetails(details);
                        } else
                        if(node.getNodeName().compareTo(STRINGS[37]) == 0)
                            item.setProperties(parseLicenceProperties(node.getChildNodes()));
                    }

                    // Items keep their document order in the list.
                    licenceItems.add(item);
                    continue;
                }
                // only text nodes may appear besides the known elements
                if(licenceEntries.item(i).getNodeType() != 3)
                    throw new InstantiationException(STRINGS[36]);
            }
            catch(Exception e)
            {
                throw e;
            }
	
    }

    /**
     * This one formatter, built from STRINGS[38], is shared by every instance.
     */
    private static final SimpleDateFormat DATE_FORMAT;
    private int operation;
    private List licenceItems;
    private String source;
    /**
     * Logs under the runtime class, so a subclass instance logs under its own name.
     */
    private Logger log = Logger.getLogger(getClass());
    private static final String[] STRINGS;
    private static final String STRING_0;
    private static final String STRING_1;
    private static final String STRING_2;
    private static final String STRING_3;
    private static final String STRING_4;
    private static final String STRING_5;
    private static final String STRING_6;
    private static final String STRING_7;
    private static final String STRING_8;
    private static final String STRING_9;
    private static final String STRING_10;
    private static final String STRING_11;
    private static final String STRING_12;
    private static final String STRING_13;
    private static final String STRING_14;
    private static final String STRING_15;
    private static final String STRING_16;
    private static final String STRING_17;
    private static final String STRING_18;
    private static final String STRING_19;
    private static final String STRING_20;
    private static final String STRING_21;
    private static final String STRING_22;
    private static final String STRING_23;

    // Strings are stored XOR-encoded and decoded once at class load
    private static String decode(String text)
    {
        // Each character is combined with a key chosen by its position modulo 5. For example,
        // characters 0, 5 and 10 all use 77, and character 1 uses 28. Applying decode twice gives
        // back the input.
        char p[] = text.toCharArray();
        for(int i = 0; i < p.length; i++)
        {
            int mask;
            if(i % 5 == 0)
                mask = 77;
            else
            if(i % 5 == 1)
                mask = 28;
            else
            if(i % 5 == 2)
                mask = 79;
            else
            if(i % 5 == 3)
                mask = 73;
            else
                mask = 108;
            p[i] = (char)(p[i] ^ mask);
        }

        // Interning lets equal decoded strings share one instance.
        return (new String(p)).intern();
    }

    static 
    {
        STRING_18 = decode("");
        STRING_7 = decode("");
        STRING_13 = decode("");
        STRING_3 = decode("");
        STRING_4 = decode("");
        STRING_26 = decode("");
        STRING_11 = decode("");
        STRING_6 = decode("");
        STRING_8 = decode("");
        STRING_17 = decode("");
        STRING_19 = decode("");
        STRING_20 = decode("");
        STRING_22 = decode("");
        STRING_15 = decode("");
        STRING_16 = decode("");
        STRING_25 = decode("");
        STRING_14 = decode("");
        STRING_9 = decode("");
        STRING_24 = decode("");
        STRING_1 = decode("");
        STRING_5 = decode("");
        STRING_10 = decode("");
        STRING_2 = decode("");
        STRING_12 = decode("");
        STRING_27 = decode("");
        STRING_21 = decode("");
        STRING_23 = decode("");
        STRING_0 = decode("");

        // This array must hold at least 39 entries, because the loop below indexes it up to
        // strings.length.
        String text[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String strings[] = new String[39];
        for(int offset = 0; offset < strings.length; offset++)
            strings[offset] = decode(text[offset]);
        STRINGS = strings;
        // Created only after STRINGS is assigned, because the pattern comes from that table.
        DATE_FORMAT = new SimpleDateFormat(STRINGS[38]);
    }
}
