/*
 * Receives the outcomes of the NACS scenarios: the read scenario reports through onConfigParams or
 * onConfigError, and the apply scenario reports through the two update methods.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

public interface ConfigCallback {

	void onConfigParams( NacsConfigParams params);
	void onConfigError( int errorCode );
	
	void onConfigParamsUpdate( NacsConfigParams params);
	void onConfigUpdateError( int errorCode);
	
}
