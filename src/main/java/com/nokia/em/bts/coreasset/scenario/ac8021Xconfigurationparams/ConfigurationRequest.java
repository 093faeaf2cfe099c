/*
 * Carries a ConfigurationParams set to the base station as a BtsMessage tied to one scenario id;
 * its content is the parameters' markup wrapped between two fixed strings.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ConfigurationRequest extends BtsMessage {

	private ConfigurationParams params;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		STRINGS = strings;
	}

	// XOR-decodes an encrypted string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ConfigurationRequest(int scenarioId, ConfigurationParams params) {
		super(scenarioId);
		this.params = params;
	}

	/**
	 * Uses toXmlWithoutStatus, so the security client status held in params is never sent; params
	 * must be non-null by the time the content is built.
	 */
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[0]);
		builder.append(params.toXmlWithoutStatus());
		builder.append(STRINGS[1]);
		return builder.toString();
	}
}
