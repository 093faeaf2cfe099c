/*
 * A BTS message bound to a scenario id, whose getMessageName returns one constant name shared by
 * every instance.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class AcConfigRequest extends BtsMessage {

	private final static String messageName = "".intern();
		

	public AcConfigRequest(int scenarioId) {
		super(scenarioId);
	}

	@Override
	protected String getMessageName() {

		return messageName;
	}

}
