/*
 * Carries a message id plus a set of float, long, int and boolean values, filled either straight
 * from the value constructor or by walking the direct children of a DOM node. The node constructor
 * reads one kind of child as the locked flag and scans the children of two kinds of block,
 * comparing each child's name against entries of the static elementNames table. Both blocks pass
 * every child through applyChild first, which handles three keys common to both.
 * ConfigFlags.enabled decides whether a matched key ends the checks for that child or falls on to
 * the later ones. Fields that are never found keep their -1 or false defaults, and two sets of
 * getters read the same fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage
    extends MasterMessage
{
    /**
     * super(id) runs first, then the field initializers set their -1 and false defaults, and only
     * then are these assignments made. So every passed value overrides its default, while reset,
     * limit, count and index are not parameters and keep -1 or false.
     */
    public CoreAssetConfigMessage(
            int id, 
            float gain,
            float offset,
            boolean active,
            boolean locked,
            long startTime,
            long endTime,
            long periodMs,
            long delayMs,
            long windowMs)
    {
        super(id);
        
        this.gain = gain;
        this.offset = offset;
        this.active = active;
        this.locked = locked;
        this.startTime = startTime;
        this.endTime = endTime;
        this.periodMs = periodMs;
        this.delayMs = delayMs;
        this.windowMs = windowMs;
    }
    
    /**
     * Failures while reading the locked flag are not caught here and leave the constructor as an
     * exception. Failures inside either block are caught per child, logged, and parsing goes on
     * with the next child.
     */
    public CoreAssetConfigMessage(
            int id,
            Node node)
        throws Exception
    {
        super(id);
        // The flag is read once, so the whole parse follows one setting even if it changes
        // meanwhile.
        boolean enabled = ConfigFlags.enabled;
        NodeList list = node.getChildNodes();
        int i;
        NodeList children;
        int j;
        // Declared outside the inner try blocks so that each catch can name the child that failed.
        // It is set before any value of that child is parsed.
        String nodeKey = "";
        
        // With the flag set, matched branches fall through to the following checks.
        for(
            i = 0;
            i < list.getLength();
            i ++)
        {
            org.w3c.dom.Node current = list.item(i);
            
            // Boolean.valueOf yields true only for the text "true" in any case, so "yes" or "1"
            // leaves locked false. A child with no text node throws a NullPointerException, which
            // this loop does not catch.
            if(current.getNodeName().equals(elementNames[13]) ||
                current.getNodeName().equals(elementNames[1]))
            {
                this.locked = 
                    Boolean.valueOf(
                            current.getFirstChild().getNodeValue().trim());
                
                // A locked value moves on to the next top-level child. An unlocked value with the
                // flag clear returns from the constructor, so later children are never read and
                // their fields keep their defaults.
                if(isLocked())
                    continue;

                if(!enabled)
                    return;
            }
            
            // Each child is first offered to applyChild, then compared against five more keys, so
            // a child whose key matches nothing is skipped silently.
            if(current.getNodeName().equals(elementNames[16]))
            {
                children= current.getChildNodes();
                
                for(
                    j = 0;
                    children.getLength() >  j;
                    j ++)
                {
                    // The try wraps one child only. For example, the text "abc" for periodMs makes
                    // Long.parseLong throw, the error is logged, periodMs keeps its earlier value,
                    // and the loop goes on with the next child.
                    try
                    {
                        org.w3c.dom.Node child = children.item(j);
                        nodeKey = child.getNodeName();
                        applyChild(child, nodeKey);
                        
                        if(nodeKey.equals(elementNames[10]))
                        {
                            this.active = 
                                Boolean.valueOf(
                                        child.getFirstChild().getNodeValue().trim());
                            
                            // With the flag clear, continue skips the remaining key checks for
                            // this child. With it set, the child is still compared against the
                            // later keys.
                            if(!enabled)
                                continue;
                        }
                        
                        if(nodeKey.equals(elementNames[12]))
                        {
                            this.offset =  Float.parseFloat(
                                    child.getFirstChild().getNodeValue().trim());
                            
                            if(!enabled)
                                continue;
                        }
                        
                        if(
                            nodeKey.equals(
                                elementNames[17]))
                        {
                            this.periodMs =  Long.parseLong(
                                    child.getFirstChild().getNodeValue().trim());
                            
                            if(!enabled)
                                continue;
                        }

                        if(nodeKey.equals(elementNames[6]))
                        {
                            this.delayMs =  Long.parseLong(
                                    child.getFirstChild().getNodeValue().trim());
                            
                            if(!enabled)
                                continue;
                        }
                        
                        if(nodeKey.equals(elementNames[14]))
                        {
                            this.windowMs =  Long.parseLong(
                                    child.getFirstChild().getNodeValue().trim());
                        }
                    }
                    catch(Exception ex)
                    {
                        // The message joins two table entries around the failing key, then the
                        // exception text and a closing entry.
                        log.error(
                                new StringBuilder().append(elementNames[0]).
                                append(nodeKey).append(elementNames[18]).append(ex.getMessage()).append(
                                        elementNames[8]).toString());
                    }
                }

                // With the flag clear, the same node is not also tested as the second block. With
                // it set, it falls through to that check.
                if(!enabled)
                    continue;
            }
            
            // Keys may repeat, and the last one wins: two count children holding 3 and then 5
            // leave count at 5. This also holds across both blocks for the three keys handled by
            // applyChild.
            if(current.getNodeName().equals(elementNames[3]))
            {
                children= current.getChildNodes();
                
                for(
                    j = 0;
                    children.getLength() >  j;
                    j ++)
                {
                    try
                    {
                        org.w3c.dom.Node child = children.item(j);
                        nodeKey = child.getNodeName();
                        applyChild(child, nodeKey);
                        
                        if(nodeKey.equals(elementNames[15]))
                        {
                           this.reset= 
                                   Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
                           
                           if(!enabled)
                               continue;
                        }
                        
                        if(nodeKey.equals(elementNames[9]))
                        {
                            this.limit = 
                                    Float.parseFloat(child.getFirstChild().getNodeValue().trim());
                            
                            if(!enabled)
                                continue;
                        }
                        
                        if(nodeKey.equals(elementNames[11]))
                        {
                            this.count = 
                                    Integer.parseInt(child.getFirstChild().getNodeValue().trim());
                            
                            if(!enabled)
                                continue;
                        }
                        
                        if(nodeKey.equals(elementNames[5]))
                        {
                            this.index = 
                                    Integer.parseInt(child.getFirstChild().getNodeValue().trim());
                        }
                        
                    }
                    catch(Exception ex)
                    {
                        log.error(
                                new StringBuilder().append(elementNames[7]).
                                append(nodeKey).append(elementNames[2]).append(ex.getMessage()).append(
                                        elementNames[4]).toString());
                    }
                }
            }
        }
    }

    /**
     * Parse errors are not caught here. They reach the caller's catch, so the log names this
     * child's key and the rest of that child's checks are skipped.
     */
    private void applyChild(
            Node child, 
            String nodeKey)
    {
        boolean enabled = ConfigFlags.enabled;
        
        if(nodeKey.equals(
                elementNames[21]))
        {
 this.gain = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
            // With the flag clear, the first matching key ends the method. With it set, the later
            // keys are still compared.
            if(!enabled)
                return;
        }
        
        if(nodeKey.equals(
                elementNames[19]))
        {
this.startTime = Long.parseLong(child.getFirstChild().getNodeValue().trim());
            if(!enabled)
                return;
        }
        
        if(nodeKey.equals(
                elementNames[20]))
        {
this.endTime = Long.parseLong(child.getFirstChild().getNodeValue().trim());
        }
    }

    
    /**
     * Each getter returns the field as stored. A value of -1 can mean either that it was never set
     * or that a parsed -1 was read.
     */
    public float getGain()
    {
        return gain;
    }
        
    public float getOffset()
    {
        return offset;
    }
    
    public boolean isActive()
    {
        return active;
    }
    
    public boolean isLocked()
    {
        return locked;
    }
    
    public long getStartTime()
    {
        return startTime;
    }
    
    public long getEndTime()
    {
        return endTime;
    }
    
    public long getPeriodMs()
    {
        return periodMs; 
    }
    
    public long getDelayMs()
    {
        return delayMs;
    }
    
    public long getWindowMs()
    {
        return windowMs;
    }
    
    public boolean isReset()
    {
        return reset; 
    }
    
    public float getLimit()
    {
        return limit;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public int getIndex()
    {
        return index;
    }
    
    public float getWeight()
    {
        return weight;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public long getSpanMs()
    {
        return spanMs;
    }

    public long getCycleMs()
    {
        return cycleMs;
    }

    public float getFactor()
    {
        return factor;
    }

    public long getStepMs()
    {
        return stepMs;
    }
    
    public long getHoldMs()
    {
        return holdMs;
    }

    // Result and measurement values under the names the BTS task reads. Status, minimum and
    // maximum are the values both blocks share; the result set follows the order of the value
    // constructor, the measurement set the order its block is read in.
    public boolean hasData()
    {
        return locked;
    }

    /**
     * Each accessor in this group returns a field that an earlier getter also returns. For
     * example, gain is reached through both getGain and getStatus, so changing how a field is
     * parsed changes both names.
     */
    public float getStatus()
    {
        return gain;
    }

    public float getSentCount()
    {
        return offset;
    }

    public boolean getReceivedCount()
    {
        return active;
    }

    public long getMinimum()
    {
        return startTime;
    }

    public long getMaximum()
    {
        return endTime;
    }

    public long getAverage()
    {
        return periodMs;
    }

    public long getErrorCount()
    {
        return delayMs;
    }

    public long getLostCount()
    {
        return windowMs;
    }

    public boolean getTransmitLevel()
    {
        return reset;
    }

    public float getReceiveLevel()
    {
        return limit;
    }

    public int getUplinkQuality()
    {
        return count;
    }

    public int getDownlinkQuality()
    {
        return index;
    }
        
    /**
     * Instance initializers set these defaults after super(id) and before either constructor body
     * runs, so the node constructor starts from -1 and false.
     */
    private float gain = -1;
    private float offset = -1;
    private boolean active;
    private boolean locked;
    private long startTime = -1;
    private long endTime = -1;
    
    private long periodMs = -1;
    private long delayMs = -1;
    private long windowMs = -1;
    private float limit = -1;
    private boolean reset;
    private int count = -1;
    private int index = -1;
    private float weight = -1;
    private boolean paused;
    private long spanMs = -1;
    private long cycleMs = -1;
    private float factor = -1;
    private long stepMs = -1;
    private long holdMs = -1;
    
    private static final String labelOne;
    private static final String labelTwo;
    private static final String labelThree;
    private static final String labelFour;
    private static final String labelFive;
    private static final String labelSix;
    private static final String labelSeven;
    private static final String labelEight;
    private static final String labelNine;
    private static final String labelTen;
    private static final String labelEleven;
    private static final String labelTwelve;
    private static final String labelThirteen;
    private static final String labelFourteen;
    private static final String labelFifteen;
    private static final String labelSixteen;
        
    /**
     * Created per instance and named by the runtime class through getClass(), so a subclass logs
     * under its own name. It is initialised before the constructor body, which lets the parse
     * loops log.
     */
    private Logger log = Logger.getLogger(getClass());    
    
    /**
     * Holds 22 entries, looked up by index as element names and log fragments.
     */
    private static final String[] elementNames;
    
    /**
     * Runs once, when the class is initialised, before any constructor can read elementNames or
     * the label fields.
     */
    static
    {
        String[] encoded =
            {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
            };
        String[] decoded = new String[encoded.length];

        // Each string is XOR-ed with a repeating five-value key.
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int k = 0;
            while (k < chars.length)
            {
                int key;
                switch (k % 5)
                {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 115;
                    break;
                }
                chars[k] = (char) (chars[k] ^ key);
                k++;
            }
            // intern makes strings with equal content share one instance. The parser still
            // compares them with equals.
            decoded[n] = new String(chars).intern();
        }

        // The first 16 decoded strings go to the label fields in a fixed order that does not
        // follow the field names.
        labelNine = decoded[0];
        labelTwo = decoded[1];
        labelEleven = decoded[2];
        labelFifteen = decoded[3];
        labelSix = decoded[4];
        labelSeven = decoded[5];
        labelFive = decoded[6];
        labelTen = decoded[7];
        labelFourteen = decoded[8];
        labelOne = decoded[9];
        labelTwelve = decoded[10];
        labelThree = decoded[11];
        labelEight = decoded[12];
        labelThirteen = decoded[13];
        labelSixteen = decoded[14];
        labelFour = decoded[15];

        // The remaining strings fill the table in order: mp[0] is decoded[16] and mp[21] is
        // decoded[37]. This needs all 38 encoded entries, 16 labels plus 22 names.
        String [] mp=new String[22];
        for (int n = 0; n < mp.length; n++)
        {
            mp[n] = decoded[16 + n];
        }
        elementNames =mp;
    }
    
}
