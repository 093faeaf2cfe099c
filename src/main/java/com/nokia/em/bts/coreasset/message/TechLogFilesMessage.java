/*
 * Parses a message node into file entries, each a file name paired with an integer status code
 * looked up from a fixed table of status names. The constructor walks each child node's fields,
 * remembers the latest name, resolves status text through resolveCode, and records a pair in both
 * entries and statusByName once a known code follows a name. The two query methods then scan
 * statusByName for code 36.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile2;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFilesMessage extends MasterMessage
{

    /**
     * Holds every recorded pair in parse order, repeated file names included, while statusByName
     * keeps only the last code per name.
     */
    private List<TechLogFile2> entries = new ArrayList<TechLogFile2>();
    private static final String textKeyA;
    private static final String textKeyB;
    private static final String textKeyC;
    private static final String textKeyD;
    private static final String textKeyE;
    private static final String textKeyF;
    private int statusCode;
    private Logger logger;
    private Map<String, Integer> statusByName = new HashMap<String, Integer>();
    private static final Map<String, Integer> statusCodes;
    /**
     * decoded string literals used in this class
     */
    private static final String stringTable[];
    
    /**
     * An exception while reading one child node is logged and that node is skipped, so later nodes
     * still parse.
     */
    public TechLogFilesMessage(int requestId, Node messageNode) throws Exception
    {
        super(requestId);
        boolean alternateFlow = ConfigFlags.alternateFlow;
        this.logger = Logger.getLogger(this.getClass());
        this.setHeader(XmlTools.parseHeader(messageNode));
        NodeList fileNodes = messageNode.getChildNodes();
        // with the alternate flow the first node is processed before the bound is checked
        for (int fileIndex = 0; (alternateFlow && fileIndex == 0) || fileIndex < fileNodes.getLength(); fileIndex++)
        {
            try
            {
                String fileName = null;
                NodeList fields = fileNodes.item(fileIndex).getChildNodes();

                for (int fieldIndex = 0; fieldIndex < fields.getLength(); fieldIndex++)
                {
                    Node field = fields.item(fieldIndex);
                    // Reset for each field, so a pair is recorded only on a field that itself
                    // resolves a status, using a name from an earlier field of the same node. For
                    // example, a name field then a status field gives one entry, but a status
                    // field then a name field gives none.
                    this.statusCode = -1;
                    if (field.hasChildNodes())
                    {
                        boolean handled = false;
                        if (field.getNodeName().equals(TechLogFilesMessage.stringTable[6]))
                        {
                            fileName = field.getFirstChild().getNodeValue().trim();
                            // With alternateFlow set, handled stays false, so a matched name field
                            // is also tested as a status field and then reaches the error log.
                            handled = !alternateFlow;
                        }
                        if (!handled)
                        {
                            if (field.getNodeName().equals(TechLogFilesMessage.stringTable[8]))
                            {
                                this.statusCode = this.resolveCode(field);
                                handled = !alternateFlow;
                            }
                            if (!handled)
                            {
                                logger.error(new StringBuilder(TechLogFilesMessage.stringTable[5]).append(field.getNodeName()).toString());
                            }
                        }
                    }

                    // Skips non-status fields, status names missing from statusCodes (which
                    // resolve to -1), and statuses seen before any name.
                    if (fileName == null || this.statusCode == -1)
                    {
                        continue;
                    }
                    this.logger.trace(new StringBuilder(TechLogFilesMessage.stringTable[4]).append(fileName).append(TechLogFilesMessage.stringTable[9]).append(this.statusCode).toString());
                    this.statusByName.put(fileName, this.statusCode);
                    this.entries.add(new TechLogFile2(fileName, this.statusCode));
                }
            }
            catch (Exception e)
            {
                this.logger.error(TechLogFilesMessage.stringTable[7], e);
            }
        }
    }

    public List<TechLogFile2> getEntries()
    {
        return this.entries;
    }

    /**
     * Returns true when there are no entries or any file's last code differs from 36; codes {36,
     * 37} give true, {36} gives false.
     */
    public boolean hasOtherStatus()
    {
        boolean skipCheck = ConfigFlags.alternateFlow;
        if (this.entries.isEmpty())
        {
            return true;
        }
        Iterator<String> names = this.statusByName.keySet().iterator();
        // skipCheck forces one next() call before hasNext() is consulted; entries being non-empty
        // here means statusByName holds at least one key.
        while (skipCheck || names.hasNext())
        {
            skipCheck = false;
            String name = names.next();
            if (this.statusByName.get(name).intValue() != 36)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when there are no entries or no file's last code is 36; codes {37, 122} give
     * true, {36, 123} give false.
     */
    public boolean hasNoDefaultStatus()
    {
        boolean skipCheck = ConfigFlags.alternateFlow;
        if (this.entries.isEmpty())
        {
            return true;
        }
        Iterator<String> names = this.statusByName.keySet().iterator();
        while (skipCheck || names.hasNext())
        {
            skipCheck = false;
            String name = names.next();
            if (this.statusByName.get(name).intValue() == 36)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects the first child to be a text node; the trimmed text is looked up, and an unknown
     * name gives -1.
     */
    private int resolveCode(Node statusNode)
    {
        String statusName = statusNode.getFirstChild().getNodeValue().trim();
        Integer code = TechLogFilesMessage.statusCodes.get(statusName);
        return code == null ? -1 : code;
    }

    /**
     * the string literals are stored XOR-encoded and decoded once here
     */
    static
    {
        textKeyD = decode("");
        textKeyF = decode("");
        textKeyC = decode("");
        textKeyE = decode("");
        textKeyA = decode("");
        textKeyB = decode("");

        final String[] stringTable_ = new String[10];
        stringTable_[0] = decode("");
        stringTable_[1] = decode("");
        stringTable_[2] = decode("");
        stringTable_[3] = decode("");
        stringTable_[4] = decode("");
        stringTable_[5] = decode("");
        stringTable_[6] = decode("");
        stringTable_[7] = decode("");
        stringTable_[8] = decode("");
        stringTable_[9] = decode("");
        stringTable = stringTable_;
        // Must run after stringTable is assigned, because buildCodeMap reads entries 0 to 3 of
        // that table as its keys.
        statusCodes = buildCodeMap();
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key cycles with period five over the character index, so index 7 uses key 18,
            // and applying decode twice returns the input.
            switch (index % 5)
            {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Maps table entries 3, 1, 2 and 0 to codes 36, 37, 122 and 123.
     */
    private static Map<String, Integer> buildCodeMap()
    {
        Map<String, Integer> codeMap = new HashMap();

        codeMap.put(TechLogFilesMessage.stringTable[3], 36);
        codeMap.put(TechLogFilesMessage.stringTable[1], 37);
        codeMap.put(TechLogFilesMessage.stringTable[2], 122);
        codeMap.put(TechLogFilesMessage.stringTable[0], 123);
        // The unmodifiable view makes any later put throw UnsupportedOperationException.
        return Collections.unmodifiableMap(codeMap);
    }
}
