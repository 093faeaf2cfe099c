/*
 * BtsMessage with fixed content decoded once at class load. It is tagged only with the scenario
 * id, and every instance returns the same interned string from createContent.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ScenarioQueryMessage extends BtsMessage {
	// Obfuscated message content, decoded once when the class is loaded.
	private static final String CONTENT;

	static {
		CONTENT = decode("");
	}

	/**
	 * Per-character XOR whose key is chosen by position modulo 5, e.g. position 3 uses key 123;
	 * interning lets every instance share one string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch(pos % 5) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 123;
					break;
				default:
					mask = 126;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	public ScenarioQueryMessage(int scenarioId) {
		super(scenarioId);
	}
	protected String createContent() {
		return CONTENT;
	}
}
