/*
 * Groups tilt entries under an id, label, owner and status read from a Hashtable, and builds one
 * TiltEntry for each antenna table passed in. More entries can be appended later. equals and
 * hashCode compare the item vector together with the four strings, so two groups built from equal
 * data are interchangeable as collection keys.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class TiltGroup {

	private static final String [] STRINGS;

// decodes the string table
static {
	// Keys cycle 10, 81, 62, 21, 81 by character index modulo 5.
	String[] 	encoded = { "", "", "", "" };
	String[] 	decoded = new String[encoded.length];

	for (int i = 0; i < encoded.length; i++) {
		char[] chars = encoded[i].toCharArray();
		int index = 0;
		while (index < chars.length) {
			int xorKey;
			switch (index % 5) {
				case 0: 
					xorKey = 10;
					break;
				case 1: 
					xorKey = 81;
					break;
				case 2: 
					xorKey = 62;
					break;
				case 3: 
					xorKey = 21;
					break;
				default:
					xorKey = 81;
					break;
			}
			chars[index] = (char) (chars[index] ^ xorKey);
			index++;
		}
		decoded[i] = new String(chars).intern();
	}
	STRINGS = decoded;
}
	
	private Vector items = new Vector();
	private String id = "";
	private String label = "";
	private String owner = "";
	private String status = "";
	
	/**
	 * Missing keys leave the string fields null, and each element of antennas must be a Hashtable
	 * or the cast throws.
	 */
	public TiltGroup(Hashtable item, Vector antennas) {
		id 		= (String)item.get(STRINGS[1]);
		label 	= (String)item.get(STRINGS[3]);
		owner 	= (String)item.get(STRINGS[0]);
		status 	= (String)item.get(STRINGS[2]);
	
		for(int i=0;i<antennas.size();i++)
			items.add(new TiltEntry((Hashtable)antennas.elementAt(i)));
	}
	
	/**
	 * Returns the live vector, so changes made through it alter this group's equality and hash.
	 */
	public Vector getItems() {
		return items;
	}
	
	/**
	 * An index at or past the end yields null, while a negative index still throws from elementAt.
	 */
	public TiltEntry getItem(int index) {
		TiltEntry entry = null;
		if(index<items.size())
			entry  = (TiltEntry)items.elementAt(index); 
		return entry;
	}
	
	public int getItemCount() {
		return items.size();
	}
	
	public void addItem(TiltEntry entry) {
		items.addElement(entry);
	}
	
	public String getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public String getStatus() {
		return status;
	}
	
	/**
	 * Fields are compared null-safely, so two groups with a null in the same field still match.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof TiltGroup)) return false;
		
		final TiltGroup tiltGroup = (TiltGroup)o;
		
		if(items != null ? !items.equals(tiltGroup.items) : tiltGroup.items != null) return false;
		if(id != null ? !id.equals(tiltGroup.id) : tiltGroup.id != null) return false;
		if(owner != null ? !owner.equals(tiltGroup.owner) : tiltGroup.owner != null) return false;
		if(label != null ? !label.equals(tiltGroup.label) : tiltGroup.label != null) return false;
		if(status != null ? !status.equals(tiltGroup.status) : tiltGroup.status != null) return false;
		
		return true;
	}
	
	/**
	 * Folds items, id, label, owner and status in that order with multiplier 29, with null
	 * counting as 0. For example, an empty item vector hashes to 1, so with all four strings null
	 * the result is 29·29·29·29 = 707281.
	 */
	@Override
	public int hashCode() {
		int result;
		result = (items != null ? items.hashCode() : 0);
		result = 29 * result + (id != null ? id.hashCode() : 0);
		result = 29 * result + (label != null ? label.hashCode() : 0);
		result = 29 * result + (owner != null ? owner.hashCode() : 0);
		result = 29 * result + (status != null ? status.hashCode() : 0);
		
		return result;
	}
	
}
