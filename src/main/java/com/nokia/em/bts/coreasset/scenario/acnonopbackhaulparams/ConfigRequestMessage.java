/*
 * BtsMessage for one scenario id whose content is the parameters' config string wrapped between
 * two fixed fragments.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ConfigRequestMessage extends BtsMessage {
	private NonOpBackhaulParams params;
	// Obfuscated string table, decoded once when the class is loaded.
	private static final String[] FRAGMENTS;

	static {
		String[] encoded = { "", "" };
		FRAGMENTS = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++) {
			FRAGMENTS[index] = decode(encoded[index]);
		}
	}

	/**
	 * Same position-keyed XOR scheme as the scenario classes but with its own five keys, e.g.
	 * position 4 uses key 112; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch(pos % 5) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 36;
					break;
				default:
					mask = 112;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	public ConfigRequestMessage(int scenarioId, NonOpBackhaulParams params) {
		super(scenarioId);
		this.params = params;
	}
	protected String createContent() {
		StringBuilder sb = new StringBuilder();
		// Fragment 1 opens the content and fragment 0 closes it, so the order of these appends
		// fixes the wrapping.
		sb.append(FRAGMENTS[1]);
		sb.append(params.toConfigString());
		sb.append(FRAGMENTS[0]);
		return sb.toString();
	}
}
