/*
 * Holds six string attributes, filled either from a Hashtable whose keys come from the STRINGS
 * table or through setters, and returned by plain getters. STRINGS is built once when the class
 * loads, before any constructor runs, so the table-based constructor can use its keys.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class ParamSet implements EventInfo {

	private static final String[] STRINGS;

	// decodes the string table
	static {
	// Each character is XORed with a key picked by its index modulo 5 (44, 11, 120, 84, 5, then
	// repeating), and the result is interned into the same slot of STRINGS.
	String[] 	encoded = { "", "", "", "", "", "" };
	String[] 	decoded = new String[encoded.length];

	for (int i = 0; i < encoded.length; i++) {
		char[] chars1 = encoded[i].toCharArray();
		int index = 0;
		while (index < chars1.length) {
			int xorKey;
			switch (index % 5) {
				case 0: 
					xorKey = 44;
					break;
				case 1: 
					xorKey = 11;
					break;
				case 2: 
					xorKey = 120;
					break;
				case 3: 
					xorKey = 84;
					break;
				default:
					xorKey = 5;
					break;
			}
			chars1[index] = (char) (chars1[index] ^ xorKey);
			index++;
		}
		decoded[i] = new String(chars1).intern();
	}
	STRINGS = decoded;
}

	/**
	 * A key absent from the table leaves that field null instead of its initial value, and a
	 * non-String value throws ClassCastException.
	 */
	protected ParamSet(Hashtable table){
		name 	 = (String) table.get( STRINGS[3] ); 	
		type 	 = (String) table.get( STRINGS[0] );
		state 	 = (String) table.get( STRINGS[2] );
		location = (String) table.get( STRINGS[5] );
		region 	 = (String) table.get( STRINGS[1] );
		version  = (String) table.get( STRINGS[4] ) ; 	
	}
	
	/**
	 * Keeps every field at its field initializer.
	 */
	public ParamSet(){
	}


	public String getName()
		{return name;}

	public String getType()
		{return type;}

	public String getState()
		{return state;}

	public String getLocation()
		{return location;}

	public String getRegion()
		{return region;}

	public String getVersion()
		{return version;}

	

	public void setName(String name)
		{this.name = name;}

	public void setType(String type)
		{this.type = type;}
	
	public void setState(String state)
		{this.state = state;}

	public void setLocation(String location)
		{this.location = location;}

	public void setRegion(String region)
		{this.region = region;}

	public void setVersion(String version)
		{this.version = version;}

	
	private String name = "";
	private String type = "";
	private String state = "";
	private String location = "";
	private String region = "";
	private String version = "";

}
