/*
 * Follows up an asynchronous tilt request. A non-negative numeric result starts a blocking poll of
 * the antenna's state through the same XmlRpcClient, and each outcome is pushed to every
 * AssetListener. Polling waits RETRY_DELAY_MS before the first query and between queries, and
 * picks the status table that mentions antennaId. It stops on a failure state, a ready state or an
 * exception. A negative result or a failed request skips polling and reports an error instead.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltResultCallback implements AsyncCallback {

	private static final String [] STRINGS;

	// decodes the string table
	static {
	// Keys cycle 86, 35, 40, 97, 14 by character index modulo 5.
	String[] 	encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	String[] 	decoded = new String[encoded.length];

	for (int i = 0; i < encoded.length; i++) {
		char[] chars = encoded[i].toCharArray();
		int index = 0;
		while (index < chars.length) {
			int xorKey;
			switch (index % 5) {
				case 0: 
					xorKey = 86;
					break;
				case 1: 
					xorKey = 35;
					break;
				case 2: 
					xorKey = 40;
					break;
				case 3: 
					xorKey = 97;
					break;
				default:
					xorKey = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ xorKey);
			index++;
		}
		decoded[i] = new String(chars).intern();
	}
	STRINGS = decoded;
	}

	public TiltResultCallback(String antennaId, Vector listeners, XmlRpcClient client) {
		this.antennaId = antennaId;
		this.listeners = listeners;
		this.client = client;
	}
	
	public void handleResult(Object result, URL url, String method) {
		
		String state = STRINGS[6];
		
		// A result whose text is not an integer throws NumberFormatException out of this method
		// without notifying listeners.
		if (Integer.parseInt(result.toString()) >= 0) {
			Vector params = new Vector();
			params.addElement( antennaId );
			
			try {
				// Sleeps on the callback's own thread. An interruption is only logged, and polling
				// continues.
				Thread.sleep(RETRY_DELAY_MS);
			} catch (Exception e){
				log.error(STRINGS[8], e);
			}
			
			// polls the tilt state every RETRY_DELAY_MS
			while (!STRINGS[10].equalsIgnoreCase(state)) {
				try {
					Object status = client.execute(STRINGS[0], params);
					log.debug(STRINGS[1]+status.toString());
					Hashtable foundResult = findMatchingEntry(status);
					// The state is the first element of the Vector stored under STRINGS[3] in the
					// matching entry. If no entry matches, the null table makes this line throw,
					// and the generic catch below sends the error to handleError.
					state = (String)((Vector)foundResult.get(STRINGS[3])).elementAt(0);
					
					// Only the three states checked here let polling continue. Any other state
					// goes to setTiltFailed and ends the poll.
					if (!STRINGS[2].equalsIgnoreCase( state )
							&& !STRINGS[12].equalsIgnoreCase( state )
							&& !STRINGS[4].equalsIgnoreCase( state )) {
						reportFailure( state );
						return;
					}
					
					if ( STRINGS[11].equalsIgnoreCase(state) ) {
						reportReady();
						return;
					}
				}
				catch (XmlRpcException e) {
					// Server-side faults pass their XML-RPC code to setTiltError, while other
					// failures go through handleError.
					log.error(STRINGS[9]+Integer.toString(e.code) +STRINGS[5],e);
					reportError(e);
					return;
				}
				catch (Exception e) {
					log.error(e);
					handleError(e, url, method);
					return;
				}
				
				try {
					Thread.sleep(RETRY_DELAY_MS);
				} catch (Exception e) {
					log.error(STRINGS[7], e);
				}
			}
		} else {
			for (int i = 0; i < listeners.size(); i++) {
				AssetListener listener = (AssetListener) listeners.elementAt(i);
				listener.setTiltError(-1, result.toString());
			}
		}
	}
	
	public void handleError(Exception error, URL url, String method) {
		for (int i = 0; i < listeners.size(); i++) {
			AssetListener listener = (AssetListener) listeners.elementAt(i);
			listener.setTiltFailed(antennaId, STRINGS[13], error.toString());
		}
	}
	
	// go through all entries in the result vector looking for the one containing the antenna id
	private Hashtable findMatchingEntry(Object result) {
		// Returns the first table in which any value equals antennaId, whatever its key. A result
		// that is not a Vector of Hashtables throws ClassCastException.
		Vector all = (Vector) result;
		Hashtable entry = null;
		for(int i=0; i<all.size(); i++) {
			 
			entry = (Hashtable)all.elementAt(i);
			if(entry.containsValue(antennaId)) return entry;
		}
		return null;
	}		

	private void reportFailure(String statusStr) {
		for(int i=0; i<listeners.size();i++ ) {
			AssetListener l = (AssetListener)listeners.elementAt(i);
			l.setTiltFailed(antennaId,statusStr,STRINGS[14]);
		} 
	}
	
	private void reportReady() {
		for(int i=0; i<listeners.size();i++ ) {
			AssetListener l = (AssetListener)listeners.elementAt(i);
			l.setTiltReady(antennaId);
		}
	}
	
	private void reportError(XmlRpcException e) {
		for(int i=0; i<listeners.size();i++ ) {
			AssetListener l = (AssetListener)listeners.get(i);
			l.setTiltError(e.code, e.toString());
		}
	}
		
	private String antennaId = "";
	private Vector listeners = new Vector();
	private XmlRpcClient client = null;
	private static final int RETRY_DELAY_MS = 2000;
	private Logger log = Logger.getLogger(getClass());

}
