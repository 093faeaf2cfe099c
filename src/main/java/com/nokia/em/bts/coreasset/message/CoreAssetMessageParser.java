/*
 * Turns the text of a received connection message into one message object by parsing it as
 * validated XML and dispatching on element names. The constructor builds one DocumentBuilder, and
 * parseMessage reuses it under the object's lock. Every element name, log text and exception text
 * comes from a string table decoded once when the class loads. parseMessage checks the root
 * element's name and reads up to three integers from a header child. It then builds a message from
 * the first other child whose name matches a known type and copies the header values onto it. Any
 * parse, number or construction failure leaves the method as an InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.message.EmBtsMessage;

/**
 * Parses CoreAsset XML messages into the matching message objects.
 */
public class CoreAssetMessageParser implements
		MessageParser {

	/**
	 * Decoded lookup table indexed by position; parseMessage reads entries from index 0 up to 85,
	 * which is inside the 86 entries built below.
	 */
	private static final String[] STRINGS;

	static {
		// Each entry is passed through decode in order, so an entry's index here is the index
		// callers use in STRINGS.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" };
		// The table is sized and filled from the encoded array inside a static initializer, so it
		// is complete before any constructor or parseMessage call can read it.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses the XOR encoding of the string table.
	 */
	private static String decode(String value) {
		// Works on a copy of the characters, so the argument string itself is never changed.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the character's position modulo 5, giving a repeating
			// five-value key. For example, index 7 gives 7 % 5 = 2 and is XORed with 31, while
			// index 10 wraps to case 0 and uses 86.
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 56;
				break;
			}
			// XOR with the same key is its own inverse, so applying this twice returns the
			// starting characters; an empty input returns an empty result with no loop pass.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded entries share one String instance.
		return new String(chars).intern();
	}

	private final Logger logger = Logger.getLogger(getClass());
	/**
	 * Not final because it is assigned inside the try. If the factory throws, it stays null, and
	 * parseMessage then fails with a NullPointerException that its general Exception catch turns
	 * into an InstantiationException.
	 */
	private DocumentBuilder documentBuilder;

	/**
	 * Installed on the document builder; each of its three callbacks returns without logging or
	 * throwing.
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {

		@Override
		public void warning(SAXParseException aException) {			
					
		}

		@Override
		public void fatalError(SAXParseException aException) {
			
		}

		@Override
		public void error(SAXParseException aException) {
						
		}
	};
	
	/**
	 * Setup order matters: the factory flags must be set before newDocumentBuilder, because a
	 * builder takes its configuration from the factory when it is created.
	 */
	public CoreAssetMessageParser() {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();		
		factory.setValidating(true); // enable DTD validation		
		try {
			
			// do not resolve external general entities from received messages
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this.documentBuilder = factory.newDocumentBuilder();
			this.documentBuilder.setErrorHandler(errorHandler);
			// nor fetch an outside DTD or parameter entity: each reads as empty
			this.documentBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			
		} catch (ParserConfigurationException e) {
			
			// Setup failure is only logged, so the object is still constructed but without a
			// builder.
			this.logger.error(STRINGS[0], e);						
			
		} 		
	}
	
	/**
	 * Synchronized because the single DocumentBuilder field is shared between calls, and a
	 * DocumentBuilder must not be used by two threads at once.
	 */
	@Override
	public synchronized EmBtsMessage parseMessage(ConnectionMessage aMessage) throws InstantiationException {
		// Header values default to 0 when the header or one of its entries is absent; a 0 intValue
		// later makes a matched message fail.
		int intValue = 0;
		int defaultTraceCategory = 0;
		int defaultTraceClass = 0;
		EmBtsMessage anEmBtsMessage = null;
		try {
    		
    		  // getBytes uses the platform default charset, so the bytes the parser reads depend
    		  // on that default.
    		  InputStream is = new ByteArrayInputStream(aMessage.getContent().getBytes());
    		  
    		  Document aDocument = this.documentBuilder.parse(is);
    		  
    		 
    		  // Get the document's root XML node

    		  Node root = aDocument.getDocumentElement();

    		  // getDocumentElement already returns an Element, so this cast cannot fail for a
    		  // parsed document.
    		  Element element = (Element)root;
    		  
    		  //Check if this is CoreAsset message (it should be)
    		  if (element.getNodeName().compareTo(STRINGS[52]) == 0) {
    			  
    			  // Walk the child nodes of the root
    			  NodeList nl = root.getChildNodes();
    			  // The loop returns or throws as soon as one message object is built, so children
    			  // after that one are never examined.
    			  for (int i = 0; i < nl.getLength(); i++) {
    				  // Read the numeric header values
    				  if (nl.item(i).getNodeName().compareTo(STRINGS[29]) == 0) {
    					  // Only element names among the header's children are checked; other
    					  // child nodes match no branch and are skipped.
    					  NodeList headerNodes = nl.item(i).getChildNodes();
    					  for (int k = 0; k < headerNodes.getLength(); k++) {
    						  	if (headerNodes.item(k).getNodeName().compareTo(STRINGS[7]) == 0) {
    							  // An entry with no child node makes getFirstChild null, and
    							  // non-numeric text makes parseInt throw. Both end in the general
    							  // Exception catch as an InstantiationException.
    							  intValue = Integer.parseInt(headerNodes.item(k).getFirstChild().getNodeValue().trim());
    							  
    						  } else if (headerNodes.item(k).getNodeName().compareTo(STRINGS[21]) == 0) {
    							  defaultTraceCategory = Integer.parseInt(headerNodes.item(k).getFirstChild().getNodeValue().trim());
    							  
    						  } else if (headerNodes.item(k).getNodeName().compareTo(STRINGS[76]) == 0) {
    							  defaultTraceClass = Integer.parseInt(headerNodes.item(k).getFirstChild().getNodeValue().trim());
    							  
    						  }
    					  }
    				  } else {
    				  // create appropriate Message
    				  String messageType = nl.item(i).getNodeName();
    				  // Every non-header child, including whitespace text nodes between elements,
    				  // reaches this dispatch chain, and the whole node is handed to the chosen
    				  // constructor.
    				  Node data = nl.item(i);    				     				  
    				  // Branches are tried top to bottom, so if two table entries held the same
    				  // name only the earlier branch would ever run.
    				  if (messageType.compareTo(STRINGS[12]) == 0) {
    					  anEmBtsMessage = new XmlStatusMessage(intValue, data);

    				  } else if (messageType.compareTo(STRINGS[70]) == 0) {
    					  anEmBtsMessage = new CoreAssetMessage3(intValue, data);

    				  } else if (messageType.compareTo(STRINGS[73]) == 0) {
    					  anEmBtsMessage = new TransferResultMessage(intValue, data);
    					    
    				  } else if (messageType.compareTo(STRINGS[19]) == 0) {
    					  anEmBtsMessage = new TransferMessage(intValue, data);    					  
    					  
    				  } else if (messageType.compareTo(STRINGS[45]) == 0) {
    					  anEmBtsMessage = new ScenarioReplyMessage(intValue, data);
    				  } else if (messageType.compareTo(STRINGS[8]) == 0) {
    					  anEmBtsMessage = new XmlConfigEntry(intValue, data);
    				  } else if (messageType.compareTo(STRINGS[79]) == 0) {
    					  anEmBtsMessage = new AssetStateMessage(intValue, data); 
    				  } else if (messageType.compareTo(STRINGS[17]) == 0) {
    					  anEmBtsMessage = new FileTransferMessage(intValue, data);     					  
    				  } else if (messageType.compareTo(STRINGS[83]) == 0) {
    					  anEmBtsMessage = new  ScenarioDataMessage(intValue, data);
     				  } else if (messageType.compareTo(STRINGS[68]) == 0) {
     					  anEmBtsMessage = new  ScenarioResultMessage(intValue, data);					   
    				  } else if (messageType.compareTo(STRINGS[85]) == 0) {
     					  anEmBtsMessage = new  ValueReplyMessage(intValue, data);					   
    				  } else if (messageType.compareTo(STRINGS[44]) == 0) {
     					  anEmBtsMessage = new  FloatValueMessage(intValue, data);					   
    				  } else if (messageType.compareTo(STRINGS[84]) == 0) {
     					  anEmBtsMessage = new  ParameterReplyMessage(intValue, data);					   
    				  } else if (STRINGS[34].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetStatusMessage(intValue, data);
    				  } else if (STRINGS[74].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetCodeMessage(intValue, data);
    				  } else if (STRINGS[43].equals(messageType)) {    					  
    					  anEmBtsMessage = new ProgressMessage(intValue, data);
    				  } else if (STRINGS[38].equals(messageType)) {    					  
    					  anEmBtsMessage = new LongValueMessage(intValue, data); 
    				  } else if (STRINGS[11].equals(messageType)) {    					  
    					  anEmBtsMessage = new ResetStatusResponse(intValue, data);
    				  } else if (STRINGS[4].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetConfigMessage(intValue, data);
    				  } else if (STRINGS[13].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetParamsMessage(intValue, data);
    				  } else if (STRINGS[47].equals(messageType)) {    					  
    					  anEmBtsMessage = new BtsTestListMessage(intValue, data);
    				  } else if (STRINGS[14].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioStatusMessage(intValue, data);  
    				  } else if (STRINGS[39].equals(messageType)) {    					  
    					  anEmBtsMessage = new FileTransferListMessage(intValue, data);
    				  } else if (STRINGS[54].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetNodeMessage(intValue, data);
    				  } else if (STRINGS[33].equals(messageType)) {    					  
    					  anEmBtsMessage = new LicenceMessage(intValue, data);
    				  } else if (STRINGS[51].equals(messageType)) {    					  
    					  anEmBtsMessage = new ParsedCodeMessage(intValue, data);
    				  } else if (STRINGS[15].equals(messageType)) {    					  
    					  anEmBtsMessage = new StatusResponse(intValue, data);
    				  } else if (STRINGS[80].equals(messageType)) {    					  
    					  anEmBtsMessage = new CabinetTestListMessage(intValue, data);
    				  } else if (STRINGS[53].equals(messageType)) {    					  
    					  anEmBtsMessage = new FlagMessage(intValue, data);						  
    				  } else if (STRINGS[3].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioIdResponse(intValue, data);    					  
    				  } else if (STRINGS[22].equals(messageType)) {    					  
    					  anEmBtsMessage = new ResultCodeMessage(intValue, data);    					  
    				  } else if (STRINGS[58].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioParamsMessage(intValue, data);    					  
    				  } else if (STRINGS[77].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetTransferMessage(intValue, data);
    				  } else if (STRINGS[9].equals(messageType)) {    					  
    					  anEmBtsMessage = new DoubleValueMessage(intValue, data);    					  
    				  } else if (STRINGS[23].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetMessage(intValue, data);
    				  }else if (STRINGS[81].equals(messageType)) {    					  
    					  anEmBtsMessage = new QueryReplyMessage(intValue, data);    					  
    				  } else if (STRINGS[75].equals(messageType)) {    					  
    					  anEmBtsMessage = new ParameterListMessage(intValue, data); 
    				  } else if (STRINGS[41].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioListMessage(intValue, data);    					  
    				  } else if (STRINGS[49].equals(messageType)) {    					  
    					  // A few message types are built from intValue alone and ignore the
    					  // node's content.
    					  anEmBtsMessage = new ScenarioAckMessage(intValue); 
    				  } else if (STRINGS[30].equals(messageType)) {    					  
    					  anEmBtsMessage = new EmptyReplyMessage(intValue); 
    				  } else if (STRINGS[2].equals(messageType)) {    					  
    					  anEmBtsMessage = new NodeReplyMessage(intValue, data);    					  
    				  } else if (STRINGS[16].equals(messageType)) {    					  
    					  anEmBtsMessage = new SimpleReplyMessage(intValue);
    				  } else if (STRINGS[32].equals(messageType)) {    					  
    					  anEmBtsMessage = new IdOnlyMessage(intValue);
    				  } else if (STRINGS[60].equals(messageType)) {    					  
    					  anEmBtsMessage = new AntennaMessage(intValue, data);    					  
    				  } else if (STRINGS[48].equals(messageType)) {    					  
    					  anEmBtsMessage = new DataNodeMessage(intValue, data);     					   
    				  } else if (STRINGS[78].equals(messageType)) {    					  
    					  anEmBtsMessage = new TestLevelResponse(intValue, data); 
    				  } else if (STRINGS[40].equals(messageType)) {    					  
    					  anEmBtsMessage = new TechLogFilesMessage(intValue, data); 
    				  } else if (STRINGS[82].equals(messageType)) {    					  
    					  anEmBtsMessage = new NodeDataMessage(intValue, data); 
    				  } else if (STRINGS[27].equals(messageType)) {    					  
    					  anEmBtsMessage = new TechLogFileListMessage(intValue, data);
    				  } else if (STRINGS[67].equals(messageType)) {    					  
    					  anEmBtsMessage = new HwConfigMessage(intValue, data);     					   
    				  } else if (STRINGS[20].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetStatus(intValue, data); 
    				  } else if (STRINGS[50].equals(messageType)) {    					  
    					  anEmBtsMessage = new SfpDataNotification(intValue, data);
    				  } else if (STRINGS[56].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioNodeMessage(intValue, data);
    				  } else if (STRINGS[25].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioInfoMessage(intValue, data);   
    				  } else if (STRINGS[72].equals(messageType)) {    					  
    					  anEmBtsMessage = new com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NodeMessage(intValue, data);      
    				  } else if (STRINGS[69].equals(messageType)) {    					  
    					  anEmBtsMessage = new CoreAssetMessage2Unused(intValue, data); 
    				  } else if (STRINGS[63].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioConfigMessage(intValue, data);
    				  } else if (STRINGS[31].equals(messageType)) {    					  
    					  anEmBtsMessage = new ConfigReplyMessage(intValue, data);
    				  } else if (STRINGS[6].equals(messageType)) {    					  
    					  anEmBtsMessage = new ConfigDataMessage(intValue, data);
    				  } else if (STRINGS[37].equals(messageType)) {    					  
    					  anEmBtsMessage = new AntennaDataMessage(intValue, data); 
    				  } else if (STRINGS[59].equals(messageType)) {    					  
    					  anEmBtsMessage = new PlainReplyMessage(intValue); 
    				  } else if (STRINGS[57].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioStateMessage(intValue, data); 
    				  } else if (STRINGS[66].equals(messageType)) {    					  
    					  anEmBtsMessage = new com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigNodeMessage(intValue, data); 
    				  } else if (STRINGS[24].equals(messageType)) {    					  
    					  anEmBtsMessage = new com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NodeMessage(intValue, data); 
    				  } else if (STRINGS[26].equals(messageType)) {    					  
    					  anEmBtsMessage = new ScenarioValueMessage(intValue, data);
    				  } else if (STRINGS[18].equals(messageType)) {    					  
    					  anEmBtsMessage = new com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoDataMessage(intValue, data);  
    				  }
					  else {
    					  
    					  // An unmatched name is only traced; anEmBtsMessage stays null and the
    					  // loop moves on to the next child.
    					  logger.trace(STRINGS[42] + messageType + STRINGS[62]);    					  
    				  }
    				  }

    				  // The check runs after every child, header or not. Because a match returns
    				  // or throws at once, the header must come before the message child. For
    				  // example, message child first and header second gives intValue 0 at this
    				  // point, so the message is rejected.
    				  if (anEmBtsMessage != null) {
    					  // Only a positive header value is accepted; zero, a negative value or a
    					  // missing header all take the error branch.
    					  if (intValue > 0) {
    						  anEmBtsMessage.setTraceCategory(defaultTraceCategory);
    						  anEmBtsMessage.setTraceClass(defaultTraceClass);    					 
    						  // 0x191 is 401, so the unauthorized flag is true only when the
    						  // connection reported exactly that status code.
    						  anEmBtsMessage.setUnauthorized(aMessage.getStatusCode() == 0x191);
    						  return anEmBtsMessage;
    					  } else {
    						  logger.error(STRINGS[28]);
    						  // InstantiationException is itself an Exception, so this throw is
    						  // caught by the general Exception handler below. That handler logs
    						  // it again and throws a new InstantiationException whose text wraps
    						  // this one.
    						  throw new InstantiationException(STRINGS[10]); 
    					  }
    				  }
    			  }
    		  }
    		  
    		  
    	} catch (SAXParseException e) {
    		
    		// Error generated by the parser
    		String infoMsg = STRINGS[55] + e.getLineNumber() + STRINGS[1] + e.getSystemId() ;
    		
    		// Only the position and system id are logged here; the exception itself is carried in
    		// the message thrown next.
    		logger.error(STRINGS[65] + infoMsg);

    		// This catch must come before the SAXException catch, because SAXParseException is a
    		// subclass and would otherwise be handled there.
    		throw new InstantiationException(STRINGS[61] + e + ""); 
    		
    	} catch (SAXException e) {
    		// Error generated during parsing
    		logger.error(STRINGS[71], e);    		 
    		
    		// Covers SAX failures that carry no parse position.
    		throw new InstantiationException(STRINGS[5] + e + ""); 
    		
    	} catch (Exception e) {
    		
    		logger.error(STRINGS[36], e);
    		// Catches runtime failures from the steps above, such as a null builder, a missing
    		// header text node or a bad number. It also catches the InstantiationException thrown
    		// inside the try.
    		throw new InstantiationException(STRINGS[35] + e + ""); 
    		
    	} catch (Throwable t) {
    		
    		logger.error(STRINGS[46], t);    		
    		// Errors that are not Exceptions, such as an OutOfMemoryError, are also converted to
    		// the checked exception declared by the interface.
    		throw new InstantiationException(STRINGS[64] + t + ""); 
    	}
    	
    	// Reached only when no message was built: either the root name did not match or no child
    	// matched a known type. Every path that sets anEmBtsMessage returns or throws inside the
    	// loop, so this always returns null.
    	return anEmBtsMessage;
	}

}
