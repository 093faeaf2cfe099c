/*
 * Holds a configuration as a map of string parameters, plus a priority, a mode and a RAT type, and
 * tells registered observers when it changes. Subclasses supply the root XML node through
 * buildNode. toXmlString builds a new DOM document, asks for that node, adds one child element per
 * parameter and serializes the result. setParam, setParamSilently, setParams, setPriority and
 * setRatType throw UnsupportedOperationException until a subclass calls setWritable(true). Access
 * to the listener list locks on the instance, and each notify method loops over a snapshot of that
 * list.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.util.FloatUtils;

public abstract class AbstractConfiguration implements ConfigEvent {

	public static final String keyP;
	public static final String keyQ;
	public static final String keyR;
	public static final String keyS;
	public static final String keyT;
	public static final String keyU;
	public static final String keyV;
	public static final String keyW;
	public static final String keyX;
	public static final String keyY;
	protected static final String rootName;

	/**
	 * Indexed table of texts used by codeToLabel, by the blank marker in appendValueElement (index
	 * 17), and by log and exception messages, so each index keeps a fixed meaning.
	 */
	private static final String[] STRINGS;

	// Strings are stored XOR-encoded and decoded when the class is loaded.
	static {
		// Every field here is static final, so each must be assigned exactly once in this block.
		// decode uses only its argument, so it can run before STRINGS is set.
		keyY = decode("");
		keyQ = decode("");
		keyT = decode("");
		keyP = decode("");
		keyS = decode("");
		keyX = decode("");
		rootName = decode("");
		keyR = decode("");
		keyW = decode("");
		keyV = decode("");
		keyU = decode("");
		STRINGS = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	/**
	 * XORs each character with one of five keys, chosen by the index mod 5. For example, index 7
	 * gives 7 % 5 = 2 and key 89, and index 5 gives 0 and key 3. Applying it twice returns the
	 * input, and the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0: key = 3; break;
				case 1: key = 93; break;
				case 2: key = 89; break;
				case 3: key = 23; break;
				default: key = 21; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	protected final BtsConnection connection;
	protected final ConfigurationContainer source;
	protected Map<String, String> params = new HashMap<>();
	protected ConfigurationKey ratType;

	/**
	 * A null source is allowed and leaves connection null. Otherwise the connection is taken once
	 * from the source and never changes.
	 */
	public AbstractConfiguration(ConfigurationContainer source, int priority, int mode) {
		if (source != null) {
			connection = source.getBTSConnection();
		} else {
			connection = null;
		}
		this.priority = priority;
		this.mode = mode;
		listeners = new Vector<>(10);
		this.source = source;
		// Hashtable throws NullPointerException on a null key or value, so setParam(key, null)
		// fails while this map is installed.
		params = new Hashtable<>(10);
	}

	/*--------------------------------------------------
	ABSTRACT METHODS
	--------------------------------------------------*/
	protected abstract Node buildNode(Document document) ;

	@Override
	public abstract Object getData();

	/**
	 * Stores the caller's map itself, so later changes the caller makes to that map show up here,
	 * and that map's own null rules then apply.
	 */
	protected void	replaceParams(Map<String, String> params){this.params = params;}

	protected void	 storePriority(int priority) {this.priority = priority;}

	/**
	 * Maps a numeric code to a label from STRINGS; for example, 48 gives STRINGS[12]. Any code not
	 * listed, including 0 or a negative code, gives STRINGS[11].
	 */
	protected static String codeToLabel(int code) {
		switch(code) {
			case 3: return STRINGS[15];
			case 4: return STRINGS[8];
			case 5: return STRINGS[10];
			case 10: return STRINGS[7];
			case 11: return STRINGS[14];
			case 12: return STRINGS[13];
			case 13: return STRINGS[5];
			case 14: return STRINGS[6];
			case 48: return STRINGS[12];
			case 78: return STRINGS[9];
			default: return STRINGS[11];
		}
	}

	/**
	 * Creates an element named name. A recognized value gets one text child, and a value treated
	 * as blank gets no child at all. The name must be a legal XML name, or createElement throws a
	 * DOMException.
	 */
	protected final Element appendValueElement(Document document, String name, Object value) {

		Element xmlElement = document.createElement(name);

		if(value instanceof String){
			String str = (String)value;
			// A String equal to STRINGS[17] counts as blank.
			if (STRINGS[17].equals(str)) { return xmlElement;};
			xmlElement.appendChild(document.createTextNode(str));
			return xmlElement;
		}

		if(value instanceof Integer){
			Integer integer = (Integer)value;
			if(integer.intValue() == -1) { return xmlElement; } // if blank, produces empty element
			xmlElement.appendChild(document.createTextNode(integer.toString()));
			return xmlElement;
		}

		if(value instanceof Float){
			Float float_ = (Float)value;
			// Uses an approximate comparison, so a value within FloatUtils' tolerance of -1 is
			// also treated as blank.
			if(FloatUtils.approxEquals(float_.floatValue(),-1.0)) { return xmlElement;}
			xmlElement.appendChild(document.createTextNode(float_.toString()));
			return xmlElement;
		}

		if(value instanceof Long){
			Long long_ = (Long)value;
			if(long_.longValue() == -1L) { return xmlElement;} // if blank, produces empty element
			xmlElement.appendChild(document.createTextNode(long_.toString()));
			return xmlElement;
		}

		// Any other type, null included, gets an empty text node, unlike the blank cases above,
		// which get no child.
		xmlElement.appendChild(document.createTextNode("")); // fallback empty string

		return xmlElement;
	}

	private Logger logger = Logger.getLogger(this.getClass());

	private boolean		writable =  false;
	private int				priority;
	private int				mode;
/*--------------------------------------------------
Attributes
--------------------------------------------------*/
	private				 final Vector<ConfigurationObserver> listeners;

/*--------------------------------------------------
ConfigurationNotificationAPI
--------------------------------------------------*/
/**
 *	Shared notification method. Notifies all listeners.
 */
	@Override
	public final void notifyAllChanged() {

		// Copies the list under the same lock that addListener and removeListener take. A listener
		// can then add or remove itself inside changed without disturbing this loop.
		Vector l;
		synchronized(this) {
		 	l = (Vector)getListeners().clone();
		}

		int n = l.size();
		if(n > 0) {
			for(int i = 0; i < n; i++){
				ConfigurationObserver listener = (ConfigurationObserver)l.elementAt(i);
				// Each listener's exception is logged and swallowed, so one failing observer does
				// not stop the rest from being notified.
				try {
					listener.changed(this);
				} catch(Exception e) {
					logger.error(STRINGS[19], e);
				}
			}
		}
	}

	@Override
	public final void notifyAllReset() {

		Vector l;
		synchronized(this) {
		 	l = (Vector)getListeners().clone();
		}

		int n = l.size();
		if(n > 0) {
			for(int i = 0; i < n; i++){
				ConfigurationObserver listener = (ConfigurationObserver)l.elementAt(i);
				try {
					// Same snapshot and per-listener catch as in notifyAllChanged; reset carries
					// no arguments.
					listener.reset();
				} catch(Exception e) {
					logger.error(STRINGS[16], e);
				}
			}
		}
	}

	@Override
	public final void notifyRangeChanged(int fromId, int toId) {

		Vector l;
		synchronized(this) {
		 	l = (Vector)getListeners().clone();
		}

		int n = l.size();
		if(n > 0) {
			for(int i = 0; i < n; i++){
				ConfigurationObserver listener = (ConfigurationObserver)l.elementAt(i);
				try {
					listener.rangeChanged(fromId, toId);
				} catch(Exception e) {
					logger.error(STRINGS[3], e);
				}
			}
		}
	}

	@Override
	public final void notifyPairChanged(int sourceId, int targetId) {

		Vector l;
		synchronized(this) {
		 	l = (Vector)getListeners().clone();
		}

		int n = l.size();
		if(n > 0) {
			for(int i = 0; i < n; i++){
				ConfigurationObserver listener = (ConfigurationObserver)l.elementAt(i);
				try {
					listener.pairChanged(sourceId, targetId);
				} catch(Exception e) {
					logger.error(STRINGS[2], e);
				}
			}
		}
  }

/*--------------------------------------------------
ConfigurationObserver Methods
--------------------------------------------------*/
	/**
	 * Add a listener as an observer, which will be notified of changes.<br>
	 * Only a single copy of a given listener is kept on the list.
	 * @param obs
	 */
	@Override
	public final synchronized void addListener(ConfigurationObserver obs) {

		// A null listener is ignored. contains uses equals, so a listener equal to one already
		// registered is logged and not added again.
		if(obs == null){return;}

		if (getListeners().contains(obs)){
			logger.debug(STRINGS[22]);
		}else {
			getListeners().addElement(obs);
			logger.trace(STRINGS[20] + getListeners().size() + STRINGS[21]);
		}
	}

	@Override
	public final synchronized void removeListener(ConfigurationObserver obs) {

		if(obs == null){return;}
		// removeElement drops the first equal entry, and addListener keeps entries unique, so at
		// most one is removed.
		getListeners().removeElement(obs);
	}
/*--------------------------------------------------
Method implements
common to all observers
--------------------------------------------------*/
	@Override
	public Iterator<String> getKeys(){
		// Iterates over the live key set, not a copy.
		return params.keySet().iterator();
	}
	@Override
	public Map<String, String> getParams(){
		// Returns a copy, so the caller's edits never reach this object's parameters.
		return new HashMap<>(this.params);
	}

	@Override
	public String getParam(String key){
		return params.get(key);
	}
	/**
	 * Sets parameter <code>key</code> to value <code>value</code> and notifies listeners.
 *
	 * @param key
	 * @param value
 * @throws UnsupportedOperationException, if <code>isWritable()</code> is false.
	 */
	@Override
	public void setParam(String key,String value) {

		// writable starts false, so this throws until a subclass enables writing. On success every
		// observer gets changed.
		if (! isWritable()) {throw new UnsupportedOperationException(STRINGS[26]);} // end if
		params.put(key,value);
		notifyAllChanged(); // event handler call: notifies observers
	} // end setParam

	/**
	 * Method sets parameter <code>key</code> to <code>value</code> without notifcation.
	 * @param key
	 * @param value
	 */
	@Override
	public void setParamSilently(String key,String value){

		// Same gate as setParam, but observers are not told; a caller can make several such
		// updates and then call notifyAllChanged once.
		if (! isWritable()) {throw new UnsupportedOperationException(STRINGS[25]);} // end if
		params.put(key,value);
	}
/*--------------------------------------------------
ConfigurationAPI
--------------------------------------------------*/
	/**
	 * Base method sets params map and notifies listeners.
	 * @param value
	 */
	@Override
	public void setParams(Map<String, String> value){

		if (! isWritable()) {throw new UnsupportedOperationException(STRINGS[24]);}
		// Goes through the overridable replaceParams, so a subclass can change how the new map is
		// stored.
		this.replaceParams(value);
		notifyAllChanged(); // event handler call: notifies observers
	}

	@Override
	public void putAllParams(Map<String, String> value){ params.putAll(value); }

	@Override
	public boolean isWritable(){return writable;}

	protected void setWritable(boolean value){ writable = value; }

	@Override
	public final int getMode(){ return mode; }

	@Override
	public final void setMode(int value){  mode = value; }

	@Override
	public final int getPriority(){ return priority; }

	@Override
	public final void setPriority(int p){

		// storePriority is a protected hook, so subclasses can store a priority without the
		// writable check.
		if (! isWritable()) {throw new UnsupportedOperationException(STRINGS[23]);} // end if
		 storePriority(p);
		}

 	abstract void bind(ConfigEvent o);

	@Override
	public final Vector<ConfigurationObserver> getListeners(){	return listeners; }

	@Override
	public String toXmlString(){
		// Returns the empty string when building or serializing fails, after logging the
		// exception.
		String s = "";

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			s = XmlTools.toXmlString(appendParams(document));
		} catch (Exception e) {
			logger.error(STRINGS[4], e);
		}
		return s;
	}

	@Override
	public void clearListeners(){ listeners.clear();}

	private Node appendParams(Document document){

		Node node = buildNode( document); //implement in subclasses

		// If buildNode returns null, no parameters are added and null goes on to XmlTools.
		if (params.size() > 0 && node != null) {
			Iterator<String> it = getKeys();

			while(it.hasNext()){
				String key = it.next();
				String value = getParam(key);

				try {
					// Parameter values are Strings, so only the String branch of
					// appendValueElement applies. A key such as "1a" is not a legal element name,
					// so createElement throws INVALID_CHARACTER_ERR. The error is logged and the
					// loop moves on to the next key.
					Element el = appendValueElement(document, key, value);
					node.appendChild(el);
				} catch(DOMException e) {
					//dont let one badly defined paramer damage all
					logger.debug(STRINGS[0]+key+STRINGS[1]+value, e); }
				}
		} // end if

		return node;
	} // end appendParams

	/**
	 * Sets the RAT type.
	 * @param ratType
	 */
	public final void setRatType(ConfigurationKey ratType)
	{

		// Gated like the other setters; storeRatType lets subclasses set the type without the
		// check.
		if (! isWritable()) {throw new UnsupportedOperationException(STRINGS[18]);} // end if
		storeRatType(ratType);
	}

	protected final void storeRatType(ConfigurationKey ratType)
	{
		this.ratType = ratType;
	}

	@Override
	public final ConfigurationKey getRatType()
	{
		return ratType;
	}

};
