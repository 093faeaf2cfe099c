/*
 * Receives the outcome of an asynchronous XML-RPC call and passes it to every AssetListener in the
 * vector given at construction. A String result matching EXPECTED_RESULT, ignoring case, counts as
 * done. Any other result, or a transport error, is reported through setRequestError with code -1.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class StatusCallback implements AsyncCallback {
	
	private static final String EXPECTED_RESULT;

	// decodes the expected result string
	static {
	// Uses the same index-modulo-5 XOR scheme as the other tables, with keys 36, 26, 42, 122, 91.
	char[] chars2 = "".toCharArray();
	int	index = 0;
	while (index < chars2.length) {
		switch(index%5) {
		case 0: chars2[index] = (char) ((int) chars2[index] ^ 36);break;
		case 1: chars2[index] = (char) ((int) chars2[index] ^ 26);break;
		case 2: chars2[index] = (char) ((int) chars2[index] ^ 42);break;
		case 3: chars2[index] = (char) ((int) chars2[index] ^ 122);break;
		default: chars2[index] = (char) ((int) chars2[index] ^ 91);break;
		}
		index++;
	}
	EXPECTED_RESULT = new String(chars2).intern();
	}
	
/**
 * Stores the caller's Vector itself, so listeners added to it later are notified too.
 */
public StatusCallback(Vector listeners){
	this.listeners = listeners;
}

public void handleResult(Object result, URL url, String method) {
	String resultStr = (String)result;
	
	if (EXPECTED_RESULT.equalsIgnoreCase(resultStr)) {
		for(int i=0; i<listeners.size();i++ ) {
			AssetListener l = (AssetListener)listeners.elementAt(i);
			l.setRequestDone();
		}
		return;
	}
	
	// any other result is reported as an error
	for(int i=0; i<listeners.size();i++) {
		AssetListener l = (AssetListener)listeners.elementAt(i);
		l.setRequestError(-1, resultStr.toString());	
	}
}
public void handleError(Exception error, URL url, String method) {
	for(int i=0; i<listeners.size();i++) {
		AssetListener l = (AssetListener)listeners.elementAt(i);
		l.setRequestError(-1, error.toString());
		}
	}

private Vector listeners = new Vector();

}
