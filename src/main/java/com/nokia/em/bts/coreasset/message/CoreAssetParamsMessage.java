/*
 * Builds a parameter message from a DOM node by reading two kinds of child element, each matched
 * against an entry of tagNames, and parsing the text of their sub-elements into float, long and
 * String fields. The static initializer fills tagNames through decode at class load, before any
 * constructor can compare names. Any sub-element whose value fails to parse is logged and skipped,
 * so the rest of the message is still read. The fields are exposed twice: once through getters
 * named after the fields, and once through getters that use report names.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetParamsMessage extends MasterMessage {
    
    /**
     * Created per instance and keyed to the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = Logger.getLogger(getClass());
    
    /**
     * Only the direct children of message and their children are examined; deeper nesting is
     * ignored, and children matching neither block tag are skipped.
     */
    public CoreAssetParamsMessage (int id, Node message) throws Exception {
		super (id);
		
		int i, j;
		// Kept outside the try so the catch block can report which element failed.
		String nodeName = "";
		
		NodeList nl = message.getChildNodes();
		for (i=0; i < nl.getLength(); i++) {
			Node param = nl.item(i);
			
			// If a block appears more than once, later values overwrite earlier ones; label is
			// written by both blocks, so whichever block is read last wins.
			if (param.getNodeName().equals(tagNames[4])) {
			    NodeList co = param.getChildNodes();
			    for (j=0; j < co.getLength(); j++) {
			        // A try around each sub-element means bad input only loses that one value. For
			        // example, text "12x" under the maxCount tag throws NumberFormatException, and
			        // maxCount stays -1. An element with no child also throws here, because
			        // getFirstChild returns null.
			        try {
			            Node c = co.item(j);
			            nodeName = c.getNodeName();
			            
			            if (nodeName.equals(tagNames[5])) {
			                // The trim lets values carry surrounding whitespace, so " 2.5 " parses
			                // to 2.5f.
			                scaleFactor = Float.parseFloat(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[7])) {
			                label = c.getFirstChild().getNodeValue().trim();
			            } else if (nodeName.equals(tagNames[17])) {
			                maxCount = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[20])) {
			                minCount = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[2])) {
			                startOffset = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[15])) {
			                endOffset = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            }
		            } catch (Exception e) {
		                // The log text is built by joining tagNames entries around the element
		                // name and the exception message.
		                logger.error(tagNames[0] + nodeName + tagNames[1] + e.getMessage() + tagNames[8]);
		            }
			    }
			} else if (param.getNodeName().equals(tagNames[11])) {
			    NodeList co = param.getChildNodes();
			    for (j=0; j < co.getLength(); j++) {
			        try {
			            Node c = co.item(j);
			            nodeName = c.getNodeName();
			            
			            // This test stands apart from the chain below, so an element also goes on
			            // to be checked against the remaining tags.
			            if (nodeName.equals(tagNames[3])) {
			                gain = Float.parseFloat(c.getFirstChild().getNodeValue().trim());
			            }
			            if (nodeName.equals(tagNames[13])) {
			                bias = Float.parseFloat(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[16])) {
			                label = c.getFirstChild().getNodeValue().trim();
			            } else if (nodeName.equals(tagNames[9])) {
			                timeoutMs = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[12])) {
			                retryCount = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[10])) {
			                pollIntervalMs = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            } else if (nodeName.equals(tagNames[14])) {
			                windowSize = Long.parseLong(c.getFirstChild().getNodeValue().trim());
			            }
		            } catch (Exception e) {
		                logger.error(tagNames[18] + nodeName + tagNames[6] + e.getMessage() + tagNames[19]);
		            }
			    }
			}
		}
	}
    
    public float getScaleFactor() {
    	return scaleFactor;
    }
    
    public long getStartOffset() {
    	return startOffset;
    }
    
    public long getEndOffset() {
    	return endOffset;
    }
    
    public long getMaxCount() {
    	return maxCount;
    }
    
    public long getMinCount() {
    	return minCount;
    }
    
    public String getLabel() {
    	return label;
    }
    
    public float getGain() {
    	return gain;
    }
    
    public float getBias() {
    	return bias;
    }
    
    public long getTimeoutMs() {
    	return timeoutMs;
    }
    
    public long getRetryCount() {
    	return retryCount;
    }
    
    public long getPollIntervalMs() {
    	return pollIntervalMs;
    }
    
    public long getWindowSize() {
    	return windowSize;
    }

    // Report values under the names the BTS task reads: the report is the block of label,
    // scale factor and counts, the extended report the block of label, gain and bias.
    public String getMeasurementId() {
    	return label;
    }

    public float getLevel() {
    	return scaleFactor;
    }

    public long getMinLevel() {
    	return minCount;
    }

    public long getMaxLevel() {
    	return maxCount;
    }

    /**
     * The mean level and deviation come from the start and end offsets read in the first block.
     */
    public long getMeanLevel() {
    	return startOffset;
    }

    public long getDeviation() {
    	return endOffset;
    }

    public float getMainLevel() {
    	return gain;
    }

    public float getDiversityLevel() {
    	return bias;
    }

    /**
     * The main and diversity min and max levels come from the four long values read in the second
     * block.
     */
    public long getMainMinLevel() {
    	return timeoutMs;
    }

    public long getDiversityMinLevel() {
    	return retryCount;
    }

    public long getMainMaxLevel() {
    	return pollIntervalMs;
    }

    public long getDiversityMaxLevel() {
    	return windowSize;
    }
    
    /**
     * A value of -1 (or null for label) marks a field that the message did not supply or that
     * failed to parse.
     */
    private float 	scaleFactor = -1;
    private long 	startOffset = -1;
    private long 	endOffset = -1;
    private long 	maxCount = -1;
    private long 	minCount = -1;
    private String	label;
    private float 	gain = -1;
    private float 	bias = -1;
    private long 	timeoutMs = -1;
    private long 	retryCount = -1;
    private long 	pollIntervalMs = -1;
    private long 	windowSize = -1;
    
    
	/**
	 * The constructor reads indices 0 through 20, and the static block fills every one of them.
	 */
	private static final String[] tagNames = new String[21];
	
	// Unmasks a string stored with a repeating five-value XOR key.
	private static String decode(String masked) {
		// toCharArray returns a copy, so the in-place XOR leaves the literal untouched.
		char[] chars = masked.toCharArray();
		int i;
		int val;
		
		for (i=0; i < chars.length; i++) {
			// The key position is the index mod 5; for example, index 7 gives 7 % 5 = 2, so it
			// uses 69.
			switch (i%5) {
				case 0: val = 115;
				break;
				
				case 1: val = 34;
				break;
				
				case 2: val = 69;
				break;
				
				case 3: val = 20;
				break;
				
				default: val = 58;
			}
			chars[i] = (char) (chars[i] ^ val);
		}
		// The constructor compares names with equals, so its matching does not depend on
		// interning.
		return new String(chars).intern();
	}
	
	static {
		// This runs once during class initialization, so the array is complete before any message
		// is constructed.
		tagNames[0] = decode("");
		tagNames[1] = decode("");
		tagNames[2] = decode("");
		tagNames[3] = decode("");
		tagNames[4] = decode("");
		tagNames[5] = decode("");
		tagNames[6] = decode("");
		tagNames[7] = decode("");
		tagNames[8] = decode("");
		tagNames[9] = decode("");
		tagNames[10] = decode("");
		tagNames[11] = decode("");
		tagNames[12] = decode("");
		tagNames[13] = decode("");
		tagNames[14] = decode("");
		tagNames[15] = decode("");
		tagNames[16] = decode("");
		tagNames[17] = decode("");
		tagNames[18] = decode("");
		tagNames[19] = decode("");
		tagNames[20] = decode("");
	}
}
