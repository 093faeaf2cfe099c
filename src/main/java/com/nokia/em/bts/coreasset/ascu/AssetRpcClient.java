/*
 * Wraps XML-RPC calls to the ASCU server behind the AscuService operations and reports their
 * outcomes to registered AssetListener objects. Each operation builds a Vector of positional
 * parameters, calls rpcClient.execute or executeAsync with a method name taken from STRINGS, and
 * converts the answer. Remote failures are logged and turned into default return values or
 * listener error callbacks rather than thrown. The items Vector caches AntennaConfig objects:
 * rebuildItems rebuilds it from tilt tables, and refresh, getValue, setValue and fetchByKey update
 * it in place. rpcClient starts as null and is assigned by setRpcClient, so that call must come
 * before any remote operation.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmSource;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Serves both as the outgoing client and, once startServer registers it with the WebServer, as the
 * handler object whose public methods such as receiveAlarm the server calls.
 */
public class AssetRpcClient implements AscuService {
    /**
     * AntennaConfig cache; rebuildItems clears and refills it, setItems swaps in the caller's
     * Vector, and getItems hands out this same Vector, so outside changes alter the cache
     * directly.
     */
    private Vector items = new Vector();
    /**
     * Registered AssetListener objects, notified in insertion order; this same Vector instance is
     * passed to the callbacks and threads built below, so they see later additions and removals.
     */
    Vector listeners = new Vector();
    /**
     * Created by the first startServer call only; later calls reuse it whatever port they pass.
     */
    private WebServer server = null;
    XmlRpcClient rpcClient = null;
    /**
     * Only the most recently started PollingThread is tracked; startPolling halts the previous one
     * before replacing it.
     */
    private PollingThread poller = null;

    /**
     * Volatile so a value written on one thread is seen by the setters, isRunning and stop on
     * another; stop clears it.
     */
    volatile boolean running = false;
    /**
     * Created lazily by startKeepAlive and shut down by stop; stop does not clear the reference.
     */
    KeepAliveThread keepAlive = null;

    /**
     * Service name from the three-argument constructor; a null name leaves it unchanged.
     */
    String endpoint = "";
    final static int TIMEOUT_MS = 15000;
    /**
     * Logger keyed on the runtime class, so a subclass logs under its own name.
     */
    Logger log = Logger.getLogger(this.getClass());

    /**
     * Every remote method name, table key and log text used by the class is looked up here by
     * position, so the order of the encoded table must stay fixed or every lookup shifts.
     */
    private static final String[] STRINGS;

    static {
        // Encoded literals, decoded once when the class is loaded
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        // Same length as the encoded table, so STRINGS[i] is always the decoding of encoded entry
        // i.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        // Assigned once, after every entry has been decoded.
        STRINGS = decoded;
    }

    /**
     * Undoes the XOR encoding of a string literal.
     */
    private static String decode(String encoded)
    {
        // toCharArray gives a new array, so the argument string itself is left untouched while the
        // chars are rewritten in place.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key cycles through five values by character position: index 7 gives 7 % 5 = 2
            // and key 71, index 10 gives 0 and key 12. XOR is its own inverse, so running the same
            // keys over the result restores the input.
            switch (index % 5)
            {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned so equal decoded texts share a single String instance; the code still compares
        // them with equals.
        return new String(chars).intern();
    }

    /**
     * Creates a RPC client with default communication parameters.
     */
    public AssetRpcClient()
    {
        // The empty host and port leave those fields at their initial values; the empty service
        // name is not null, so endpoint is set to it.
        this("","","");
    }

    /**
     * Creates a RPC client with some communication parameters.
     *
     * @param serverHost - ASCU IP address in a string form.
     * @param serverPort - ASCU TCP Port in string form.
     */
    public AssetRpcClient(String serverHost, String serverPort ) {
        // Uses STRINGS[16] as the service name.
        this(serverHost,serverPort,STRINGS[16]);
    }

    /**
     * Creates a RPC client with complete communication parameters.
     *
     * @param serverHost - ASCU IP address in a string form.
     * @param serverPort - ASCU TCP Port in string form.
     * @param serviceName - a service name in string form.
     */
    public AssetRpcClient(String serverHost,String serverPort, String serviceName)
    {

    	// Rethrowing the caught exception unchanged means these try blocks do not alter what the
    	// caller sees.
    	try
    	{

    		// Only a value that differs from the empty string replaces host; a null host is not
    		// equal to "" and is therefore stored as null.
    		if( !"".equals( serverHost ))
    		{
    			host = serverHost;
    		}


    	}catch( java.lang.NumberFormatException e)
    	{
    		throw e;
    	}
    	try
    	{

    		// The port is kept as text and is parsed only in resolveLocalAddress, so a non-numeric
    		// port is not detected at construction.
    		if( !"".equals( serverPort ))
    		{
    			port = serverPort;

    		}


    	}catch( java.lang.NumberFormatException e)
    	{

    		throw e;
    	}
    	try
    	{

    		// Any non-null name, the empty string included, replaces endpoint.
    		if( serviceName != null)
    		{
    			endpoint = serviceName;
    		}


    	}catch( java.lang.NumberFormatException e)
    	{

    		throw e;
    	}
    }

    /**
     * getter, return host name of ascu server.
     */
    public String getHost()
    {
    	return host;
    }

    /**
     * Unlike setHostIfStopped, this replaces the host whatever the running state.
     */
    public void setHost(String serverHost)
    {
    	host = serverHost;
    }

    /**
     * getter, return server name of ascu server.
     */
    public String getServerName()
    {
    	return serverName;
    }

    /**
     * setter, set the ascu server host name iff the server is not running .
     *
     * @param ServerHost - ASCU IP address in a string form.
     */
    public void setHostIfStopped(String serverHost)
    {
    	try
    	{

    		// While running, the new host is dropped without any signal to the caller.
    		if( !running )
    		{
    			host = serverHost;
    		}


    	}catch( java.lang.NumberFormatException e)
    	{
    		throw e;
    	}
    }

    /**
     * getter, return server port of ascu server.
     */
    public String getPort()
    {
    	return port;
    }

    /**
     * setter, set the ascu server port iff the server is not running .
     *
     * @param ServerPort - ASCU TCP port in a string form.
     */
    public void setPortIfStopped(String serverPort)
    {
    	try
    	{

    		// While running, the new port is dropped without any signal to the caller.
    		if( !running )
    		{
    			port = serverPort;
    		}


    	}catch( java.lang.NumberFormatException e)
    	{
    		throw e;
    	}
    }

    /**
     * Threads and callbacks receive the rpcClient reference when they are constructed, so ones
     * created before a later call here keep using the client they were given.
     */
    void setRpcClient( XmlRpcClient rpc){
    	rpcClient = rpc;
    }

    /**
     * @return True if the listener is started.
     */
    protected boolean isRunning()
    {
    	return running;
    }

    /**
     * Called from StartThread, so the onStarting callbacks run on that background thread before
     * ConnectTask starts.
     */
    protected void notifyStarting()
    {
    	try
    	{

    		// The size is read again on every iteration, so a listener added during a callback is
    		// also notified in the same pass.
    		for ( int i = 0; i < listeners.size(); i++)
            {
                AssetListener l = (AssetListener) listeners.elementAt(i);
                l.onStarting();
            }


    	}catch ( java.lang.NumberFormatException e)
    	{
    		throw e;
    	}
    }

    /**
     * Same index loop as notifyStarting, calling onStopping on each listener.
     */
    protected void notifyStopping()
    {
    	try
    	{

    		for ( int i = 0; i < listeners.size(); i++)
            {
                AssetListener l = (AssetListener) listeners.elementAt(i);
                l.onStopping();
            }


    	}catch ( java.lang.NumberFormatException e)
    	{
    		throw e;
    	}

    }

	/**
	 * Reports exactly one outcome to the listeners: onAlarmSent when the two separate checks or
	 * the combined call succeed, onAlarmError otherwise.
	 */
	private void registerWithServer( Hashtable eventData, Vector tiltData )
	{
		log.info( STRINGS[46] + eventData );
		log.info( STRINGS[49] + tiltData );
		// Starts as failure, so any path that does not explicitly clear it, including an
		// exception, ends in onAlarmError.
		boolean error = true;

		try
		{
			// Because of &&, queryStatus is called only after checkAccess returned true; when
			// either returns false, both parts are sent together in the combined call.
			log.info( STRINGS[47] );
			// When both checks succeed nothing more is sent; otherwise both parts go out in one call
			if( checkAccess( tiltData ) && queryStatus( eventData ) )
			{
				error = false;
			}
			else
			{
				log.warn(STRINGS[50]);
				// XML-RPC parameters are positional: eventData is always first and tiltData
				// second.
				Vector param = new Vector();
				param.addElement( eventData );
				param.addElement( tiltData );
				// rebuildItems clears items before adding, so rebuilding again after checkAccess
				// leaves no duplicate entries.
				rebuildItems( tiltData );

				log.info( STRINGS[52] + param.toString());

				Object result = rpcClient.execute( STRINGS[55], param );
				log.info( STRINGS[48] + result );
				// This comparison is case-sensitive, unlike the one in checkAccess; any other
				// answer counts as failure.
				if( STRINGS[45].equals( result.toString() ) )
				{
					error = false;
				}
				else
				{
					error = true;
				}
			}
		}
		catch(XmlRpcException e)
		{
			error = true;
			// The XmlRpcException code is included only in the log; listeners receive the fixed
			// code -1.
			log.error( STRINGS[44] + Integer.toString(e.code) + STRINGS[53], e );
		}
		catch (Exception e)
		{
			error = true;
			log.error( e );
		}
		finally
		{
			// The finally block also runs after an exception, so the listeners always get one
			// callback per call.
			if (error)
			{

				for ( int i = 0; i < listeners.size(); i++)
				{
					AssetListener l = (AssetListener) listeners.elementAt(i);
					l.onAlarmError(-1, STRINGS[54]);
				}


			}
			else
			{

				for ( int i = 0; i < listeners.size(); i++)
				{
					AssetListener l = (AssetListener) listeners.elementAt(i);
					l.onAlarmSent();
				}


			}
		}
	}

	/**
	 * Default server name, replaced only through setServerName.
	 */
	String serverName = STRINGS[71];
    String host="";
    /**
     * Host and port are plain text; resolveLocalAddress parses the port and opens a socket to
     * host:port.
     */
    String port="";
    /**
     * Sentinels: INVALID_* means the server answered with text that is not an integer, ERROR_*
     * means any other failure; getErrorCode, getValue and setValue return them.
     */
    public static final int INVALID_INT = -1;
    public static final int ERROR_INT = -2;
    public static final float INVALID_FLOAT = -1;
    public static final float ERROR_FLOAT = -2;
	/**
	 * Returns true only when the server's answer matches STRINGS[84] ignoring case; any other
	 * answer or any exception gives false.
	 */
	private boolean checkAccess( Vector tiltData )
	{
		log.info( STRINGS[81] );
		boolean response = false;
		Vector params = new Vector();
		params.addElement( tiltData );
		// The cache is rebuilt before the call, so items reflects tiltData even when the call
		// fails.
		rebuildItems( tiltData );
		try
		{
			log.info( STRINGS[86] + params.toString());
			Object result = rpcClient.execute( STRINGS[80], params );
			log.info( STRINGS[87] + result );
			if( STRINGS[84].equalsIgnoreCase( result.toString() ) )
			{
				response = true;
			}
			else
			{
				response = false;
				log.error(STRINGS[85]);
			}
		}
		catch(XmlRpcException e)
		{
			response = false;
			log.error( STRINGS[83] + Integer.toString(e.code) +
							STRINGS[82], e );
		}
		catch (Exception e)
		{
			// Non-RPC failures such as a null rpcClient leave response at its initial false.
			log.error( e );
		}
		return response;
	}

	/**
	 * Returns true for a Hashtable answer without the error key or for text matching STRINGS[94]
	 * ignoring case; any exception gives false.
	 */
	private boolean queryStatus(Hashtable eventData)
	{
		log.info( STRINGS[96] );
		boolean response = false;
		// Initial capacity of 10 although only one element is added.
		Vector params = new Vector(10);
		params.addElement( eventData );
		try
		{
			log.info( STRINGS[93] + params.toString());
			Object result = rpcClient.execute( STRINGS[95], params );
			log.info( STRINGS[97] + result );
			if( result instanceof Hashtable )
			{
				// A Hashtable answer counts as success unless hasErrorKey finds the error key in
				// it.
				response = hasErrorKey( (Hashtable)result ) ? false : true;
			}
			else if( STRINGS[94].equalsIgnoreCase( result.toString() ) )
			{
				response = true;
			}
			else
			{
				response = false;
				log.error( STRINGS[98] );
			}
		}
		catch(XmlRpcException e)
		{
			log.error( STRINGS[99] + Integer.toString(e.code) +
							STRINGS[92], e );
		}
		catch (Exception e)
		{
			log.error( e );
		}
		return response;
	}

	/**
	 * Adds the local address to eventData, which modifies the caller's table, and sends event,
	 * common and tilt data as three positional parameters without waiting. StatusCallback handles
	 * the server's answer later; only failures while preparing or issuing the call are reported
	 * here.
	 */
	private void registerAsync(Hashtable eventData, Hashtable commonData, Vector tiltData)
	{
		 try
		 {
			 Vector params= new Vector(10);
			 try{

		            String address;

		            // May open a TCP connection to host:port, so this can block the calling
		            // thread.
		            address = resolveLocalAddress();
		            eventData.put(STRINGS[161],address);

			        params.addElement( eventData);
			        params.addElement( commonData);
			        params.addElement( tiltData);


			        // executeAsync returns before the server replies; the outcome reaches the
			        // listeners through StatusCallback.
			        rpcClient.executeAsync( STRINGS[162], params, new StatusCallback( listeners ) );
			 }catch(Exception e){

	    		 // Failures while resolving the address or issuing the call are reported to each
	    		 // listener with code -1 and the exception text.
	    		 log.error(e);
	    		 for ( int i = 0; i < listeners.size(); i++){
                     AssetListener l = (AssetListener) listeners.elementAt(i);
                     l.onEventError(-1, e.toString());
	    		 }
	    	 }


		 }catch(Exception e)
		 {
			 throw e;
		 }
	}

    /**
     * retrieve local IP address from socket connect to ASCU server.
     *
     * @return local IP Address in string format.
     * @throw UnknownHostException.
     */
    private String resolveLocalAddress()throws UnknownHostException
    {
    	 // Connecting a socket reveals which local interface the system uses to reach the ASCU
    	 // server; that address is returned as text.
    	 InetAddress address;
    	 Socket socket;
        try {
        	 // A non-numeric port makes parseInt throw NumberFormatException, which the catch
        	 // below handles like a failed connection.
        	 socket = new Socket(host, Integer.parseInt(port));
        	 address = socket.getLocalAddress();
        	 // The socket is used only to learn its local address and is closed straight away.
        	 socket.close();
             return address.getHostAddress();
		} catch (Exception e) {
			log.error(e);

		}

         // Fallback when the connection fails; getLocalHost can throw UnknownHostException, which
         // propagates to the caller.
         address = InetAddress.getLocalHost();
         return address.getHostAddress();

    }

	/**
	 * Only the presence of the key matters, not its value.
	 */
	private boolean hasErrorKey(Hashtable eventData)
	{
		if( eventData.containsKey( STRINGS[145] ))
		{
			return true;
		}
		return false;
	}

	/**
	 * For each incoming node, copies its serial number to every cached item whose zone matches
	 * ignoring case; a later node with the same zone overwrites an earlier one.
	 */
	private void updateItemValues(Vector tiltData)
	{
		try
		{
			for(Enumeration e = tiltData.elements(); e.hasMoreElements(); )
			{
				Hashtable node = (Hashtable)e.nextElement();
				String zone = (String)node.get( STRINGS[158] );
				String serial = (String)node.get( STRINGS[159] );
				for( int i = 0; i < items.size(); i++)
				{
					AntennaConfig item = (AntennaConfig)items.get( i);
					// equalsIgnoreCase with a null zone is false, so a node without the zone key
					// updates nothing.
					if( item.getZone().equalsIgnoreCase( zone ) )
					{
						item.setSerialNumber( serial);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as an element that is not a Hashtable, stops the loop; changes
			// already applied are kept.
			log.error( e);
		}
	}


	/**
	 * Replaces the cache with one AntennaConfig per tilt table, in order. A malformed entry stops
	 * the loop, leaving only the items built before it.
	 */
	private void rebuildItems(Vector tiltData)
	{
		String antName = "";
		String antSerial = "";
		String identifier = "";
		String type = "";
		// Cleared before the try, so even when tiltData is null the cache ends up empty rather
		// than stale.
		items.clear();
		{
			try
			{
				for ( int j = 0; j < tiltData.size(); j++ )
				{
					antName   = (String)((Hashtable)tiltData.elementAt( j ) ).get( STRINGS[143] );
					antSerial = (String)((Hashtable)tiltData.elementAt( j )).get( STRINGS[144]);
					type = (String)((Hashtable)tiltData.elementAt( j) ).get( STRINGS[140]);
					// A missing group or tilt key yields null, and unboxing it throws
					// NullPointerException, which ends the rebuild at that entry.
					int groupId =((Integer)((Hashtable)tiltData.elementAt( j ) ).get( STRINGS[141] ));
					int tiltValue = ((Integer)((Hashtable)tiltData.elementAt(j) ).get( STRINGS[139] )).intValue();
					identifier = (String)((Hashtable)tiltData.elementAt( j ) ).get( STRINGS[142] );
					// Constructor arguments are name, serial, type, group, tilt and identifier, in
					// that order.
					items.addElement( new AntennaConfig( antName, antSerial, type, groupId, tiltValue, identifier ));
				}

			}
			catch (Exception e)
			{
				log.error( e );
			}

		}
	}

    /**
     * Sends the parameters and the entries of the alarm set to the ASCU server.
     *
     * @param p - parameter object.
     * @param a - alarm object.
     */
    @Override
    public void sendAlarm(ParamSet p, AlarmSet a )
    {
        try
        {
            // When either argument is null, no remote call is made and each listener gets
            // onAlarmError with STRINGS[104].
            if (p != null && a != null )
            {
                Hashtable eventData = new Hashtable();
                Vector tiltData = new Vector();

                try
                {

                    // Hashtable rejects null values with NullPointerException, so a null getter
                    // result ends in the catch below and in onAlarmError.
                    eventData.put( STRINGS[108], p.getName());
                    eventData.put(STRINGS[105], p.getType());
                    eventData.put(STRINGS[112], p.getState());
                    eventData.put(STRINGS[109], p.getLocation());
                    eventData.put(STRINGS[113], p.getRegion());
                    eventData.put(STRINGS[107], p.getVersion());

                    for( int i = 0; i < a.size(); i++)
                    {
                        AlarmEntry e = a.getEntry(i);
                        Hashtable alarmEntry = new Hashtable();
                        alarmEntry.put(STRINGS[106], e.getId());
                        alarmEntry.put(STRINGS[116], e.getDescription());
                        alarmEntry.put(STRINGS[111], e.getName());
                        // Values are scaled by 10 and truncated toward zero: 12.37 is sent as 123
                        // and -0.55 as -5.
                        alarmEntry.put(STRINGS[114], (int)(e.getPreviousValue()*10));
                        alarmEntry.put(STRINGS[110], (int)(e.getCurrentValue()*10));
                        alarmEntry.put(STRINGS[115], e.getSeverity());

                        tiltData.addElement(alarmEntry);

                    }

                    // registerWithServer reports its own outcome, so the catch below only sees
                    // failures from building the tables.
                    registerWithServer( eventData, tiltData );
                }
                catch ( Exception e)
                {
                    for ( int i = 0; i <listeners.size(); i++)
                    {
                        AssetListener l = (AssetListener) listeners.elementAt(i);
                        l.onAlarmError(-1, e.toString() );
                    }
                }
            }
            else
            {
                for ( int i = 0; i <listeners.size(); i++)
                {
                    AssetListener l = (AssetListener) listeners.elementAt(i);
                    l.onAlarmError(-1, STRINGS[104]);
                }
            }
        }catch ( Exception e)
        {
            throw e;
        }
    }

    /**
     * Fetches the data for one name from the ASCU server.
     */
    @Override
    public Vector fetchByName( String name) {
        // The name is the only positional parameter.
        Vector params = new Vector();
        params.addElement(name);
        Vector tiltArray = new Vector();
        try
        {
            // Any failure, including an answer that is not a Vector, returns the empty Vector, so
            // an error looks the same as an empty result.
            tiltArray= (Vector)rpcClient.execute(STRINGS[68], params);
        }
        catch(XmlRpcException e)
        {
            log.error(STRINGS[69] + Integer.toString(e.code)+ STRINGS[70], e);
        }
        catch(Exception e)
        {
            log.error( e );
        }
        return tiltArray;
    }

    /**
     * Fetches all antennas data from ASCU server.
     *
     * @return Array Vector with elements are object of a hashtable corresponding to an antenna.
     */
    @Override
    public Vector fetchAll() {
        Vector params = new Vector();
        // The remote method receives a single empty-string parameter.
        params.addElement("");

        Vector tiltArray = new Vector();
        try
        {
            tiltArray = (Vector)rpcClient.execute(STRINGS[9], params);
        }
        catch(XmlRpcException e)
        {
            log.error(STRINGS[11] + Integer.toString(e.code)+ STRINGS[10], e);
        }
        catch(Exception e)
        {
            log.error( e );
        }
        return tiltArray;
    }

    /** Setup web server and register the event handler.
     * <P>AS call this API to setup web server and register the event handler. Listeners will be added into an collection if not exist.
     *
     * @param port UNIT32 bit.
     * @param listener AS provide the listener.
     */
    @Override
    public String startServer(int port ,AssetListener listener){
    	String result="";
        // A listener is added only once, matching addListener.
        if ( !listeners.contains( listener) )
        {
            listeners.addElement(listener);
        }

        Hashtable eventData = new Hashtable();
        // The port is autoboxed to an Integer inside the table sent to the server.
        eventData.put(STRINGS[123], port);
	        Vector param = new Vector();
	        param.addElement(eventData);

        try
        {
            //start the web server
            if(server==null){

            	// The first call creates and starts the server on its port; if construction
            	// throws, server stays null and the next call tries again.
            	server = new WebServer( port );
            	// Registers this object under STRINGS[124]; the XML-RPC WebServer invokes this
            	// object's public methods by reflection when that handler name is called.
            	server.addHandler(STRINGS[124],this);
            	server.start();
            }

            //notify the ASCU server which port is listening.
            Object response = rpcClient.execute(STRINGS[121], param);
            result=response.toString();
        }catch(XmlRpcException e) {
            log.error(STRINGS[125] + Integer.toString(e.code)+ STRINGS[122],e);
            // On failure the exception text is returned in place of the server's answer, so the
            // caller always gets a string.
            result=e.toString();
        }catch(Exception e) {
            log.error( e );
            result=e.toString();
        }

        return result;

    }


    /**
     * @return String object containing the version.
     */
    @Override
    public String getVersion(){
        String result="";
        Vector param = new Vector();
        try {
            // Called with no parameters; the answer's text is returned, or the empty string on
            // failure.
            Object response = rpcClient.execute(STRINGS[56], param);
            result=response.toString();
        }catch(XmlRpcException e) {
            log.error(STRINGS[58] + Integer.toString(e.code)+ STRINGS[57],e);
        }catch(Exception e) {
            log.error( e  );
        }
        return result;
    }

    /**
     * Sends the event and its items to the ASCU server asynchronously.
     *
     * @param e event object.
     * @param d event data with the items.
     */
    @Override
    public void sendEvent(EventInfo e, EventData d)
    {
        try
        {

            // When either argument is null, no remote call is made and each listener gets
            // onEventError with STRINGS[170].
            if ( e != null && d != null )
            {
                Hashtable eventData = new Hashtable();
                Hashtable commonData = new Hashtable();
                Vector tiltData = new Vector();


                try
                {

                    // A null getter result is rejected by Hashtable.put and ends in onEventError
                    // below.
                    commonData.put( STRINGS[174], d.getId());
                    commonData.put(STRINGS[172], d.getType());

                    eventData.put( STRINGS[166], e.getName());
                    eventData.put(STRINGS[165], e.getType());
                    eventData.put(STRINGS[171], e.getState());
                    eventData.put(STRINGS[175], e.getLocation());

                    for( int i = 0; i < d.size(); i++)
                    {
                        ItemEntry item = d.getItem(i);
                        Hashtable tiltEntry = new Hashtable();
                        tiltEntry.put(STRINGS[173], item.getId());
                        tiltEntry.put(STRINGS[164],item.getName());
                        tiltEntry.put(STRINGS[168], item.getDescription());
                        tiltEntry.put(STRINGS[167], item.getData());
                        tiltEntry.put(STRINGS[163], item.getSerialNumber());
                        tiltEntry.put(STRINGS[169], item.getValue());

                        tiltData.addElement(tiltEntry);

                    }

                    // Returns before the server answers; registerAsync reports its own preparation
                    // failures.
                    registerAsync(eventData, commonData, tiltData);
                }
                catch ( Exception ex)
                {
                    for ( int i = 0; i <listeners.size(); i++)
                    {
                        AssetListener l = (AssetListener) listeners.elementAt(i);
                        l.onEventError(-1, ex.toString() );
                    }
                }
            }
            else
            {
                for ( int i = 0; i <listeners.size(); i++)
                {
                    AssetListener l = (AssetListener) listeners.elementAt(i);
                    l.onEventError(-1, STRINGS[170]);
                }
            }

        }catch ( Exception ex)
        {
            throw ex;
        }
    }
    /**
     * List preference projects that apply to the device
     *
     * @return Vector with the preference file list.
     */
    @Override
    public Vector fetchList() {
        Vector preferenceList = new Vector();
        try
        {

            Vector param = new Vector();
            // Any failure, including an answer that is not a Vector, leaves the empty list in
            // place.
            preferenceList  = (Vector)rpcClient.execute(STRINGS[152], param);
        }
        catch(XmlRpcException e)
        {
            log.error(STRINGS[153] + Integer.toString(e.code)+STRINGS[151], e );
        }
        catch(Exception e)
        {
            log.error ( e );
        }

        // Logged even after a failure, when the list is empty.
        log.debug(STRINGS[150]+preferenceList);
        return preferenceList;
    }

    /**
     * Subscribes asynchronously for updates of the given name.
     */
    @Override
    public void subscribe(String name ) {
        // Asynchronous: RpcCallback receives the name, the shared listeners and the current
        // client. A failure to issue the call is only logged and no listener is told.
        Vector params = new Vector();
        params.addElement(name);
        try
        {
			rpcClient.executeAsync( STRINGS[91],
					params, new RpcCallback( name, listeners, rpcClient ) );
        }
        catch (Exception e)
		{
			log.error( e );
		}
    }

    /**
     * Asks the ASCU server for the current value of the given name.
     *
     * @param name StringType ,AS get the name from class of AntennaParam object.
     * @return CURRENT value
     */
    @Override
    public String requestValue(String name) {
        Vector param = new Vector();
        param.addElement(name);

        String result = "";
        try
        {
            // A null answer would throw on toString and end in the generic catch, returning the
            // empty string.
            result = rpcClient.execute(STRINGS[89], param).toString();
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[90] + Integer.toString(e.code) + STRINGS[88], e );
            // Only XML-RPC faults reach the listeners, with the server's fault code; other
            // failures are only logged.
            for (int i = 0; i < listeners.size(); i++)
            {
                AssetListener l = (AssetListener) listeners.elementAt(i);
                l.onRequestError(e.code, e.toString());
            }
        }
        catch(Exception e)
        {
            log.error( e );
        }

        return result;
    }

    /**
     * get identify of the ascu server
     *
     * @return String with the identity
     */
    @Override
    public String getIdentity() {
    	 String result="";
         Vector param = new Vector();
         try {
             // Called with no parameters; the empty string is returned on any failure.
             Object response = rpcClient.execute(STRINGS[41], param);
             result=response.toString();
         }catch(XmlRpcException e) {
             log.error(STRINGS[39] + Integer.toString(e.code) + STRINGS[40],e);
         }catch(Exception e) {
             log.error( e );
         }
         return result;

    }

    /**
     * getter - status of the ascu server.
     *
     * @return the status as reported by the server
     */
    @Override
    public String getStatus() {

        Vector params = new Vector();
        String result="";
        try
        {
            log.info(STRINGS[74]);
            // Answer text is returned as-is; the empty string means the call failed.
            Object response = rpcClient.execute(STRINGS[73], params);
            result =response.toString();
            log.debug(STRINGS[75]+result);
        }catch(XmlRpcException e) {
            log.error(STRINGS[72] + Integer.toString(e.code), e );
        }catch(Exception e) {
            log.error( e );
        }
        return result;
    }

    /**
     * getter, return error code.
     *
     * @return the error code, INVALID_INT if it is no number, ERROR_INT on other errors.
     */
    @Override
    public int getErrorCode() {
    	// Starts as ERROR_INT so any failure other than a non-numeric answer keeps it; an answer
    	// of "-1" or "-2" gives the same value as a sentinel.
    	int code=ERROR_INT;
        Vector params = new Vector();

        try
        {
        	Object response = rpcClient.execute(STRINGS[62], params);
        	// An answer such as "12a" throws NumberFormatException and yields INVALID_INT below.
        	code = Integer.parseInt(response.toString());

        }
        catch(XmlRpcException e)
        {
            log.error(STRINGS[60] + Integer.toString(e.code) + STRINGS[61] , e);
        }catch(NumberFormatException e)
        {
        	log.error(STRINGS[59] , e);
        	code=INVALID_INT;
        }catch(Exception e)
        {
        	log.error(STRINGS[63] , e);
        }
    	return code;

    }

    /**
     * Asks for the current value of a particular antenna; the server sends 10*degree.
     *
     * @param aisgzone StringType ,AS get the name from class of AntennaParam object.
     * @return value in degree, INVALID_FLOAT if it is no number, ERROR_FLOAT on other errors
     */
    @Override
    public float getValue(String aisgzone) {
     	float currentOffset=ERROR_FLOAT;
        Vector params = new Vector();
        params.addElement(aisgzone);

        try
        {
        	Object response = rpcClient.execute(STRINGS[120], params);
        	// The server sends tenths of a degree: "125" gives 12.5 and "-7" gives -0.7; text such
        	// as "12.5" is not an integer and yields INVALID_FLOAT.
        	currentOffset = Integer.parseInt(response.toString())/10.0f;
        }
        catch(XmlRpcException e)
        {
        	log.error(STRINGS[117] + Integer.toString(e.code) + STRINGS[118]  , e);
        }catch(NumberFormatException  e)
        {
        	log.error(STRINGS[119]);
        	currentOffset=INVALID_FLOAT;
        }catch(Exception e)
        {

        	log.error(e);
        	currentOffset=ERROR_FLOAT;
        }
        finally
        {
        	// Runs on every outcome, so matching cached items, compared by name ignoring case,
        	// store the sentinel values too.
        	for( int i=0; i<items.size();i++)
        	{
        		if( ((AntennaInfo)items.elementAt( i)).getName().equalsIgnoreCase(aisgzone))
        		{
        			((AntennaConfig)items.elementAt( i)).setOffset(currentOffset);
        		}
        	}
        }

        return currentOffset;
    }


    /**
     * Set the current location to the given value; it is sent as 10*degree.
     *
     * @param aisgzone StringType ,AS get the name from class of AntennaParam object.
     *         location value in degree
     * @return the requested location, INVALID_FLOAT if it is no number, ERROR_FLOAT on other errors
     */
    @Override
    public float setValue(String aisgzone ,float location) {
    	// Sends the request asynchronously and returns the requested location without waiting;
    	// TiltResultCallback handles the server's answer.
    	float currentOffset=ERROR_FLOAT;

         Hashtable eventData = new Hashtable();
         eventData.put(STRINGS[132], aisgzone);
         // Sent in tenths truncated toward zero: 3.57 degrees becomes 35.
         eventData.put(STRINGS[134], (int)(location*10));
	         Vector params = new Vector();
	         params.addElement(eventData);
		    try
		    {
		    	rpcClient.executeAsync(STRINGS[133], params, new TiltResultCallback( aisgzone, listeners, rpcClient ) );
		    	// Set only when executeAsync returned without throwing; otherwise ERROR_FLOAT, or
		    	// INVALID_FLOAT for a NumberFormatException, remains.
		    	currentOffset=location;
		    }
		    catch(NumberFormatException  e)
	        {
	            log.error(STRINGS[131], e );
	            currentOffset=INVALID_FLOAT;
	        }catch(Exception e)
		    {

		      	log.error(e );
		    }
		    finally
		    {
		    	// The matching cached items receive the same value that is returned, whether it is
		    	// the requested location or a sentinel.
		    	for( int i=0; i< items.size();i++)
		    	{
		    		try
		    		{
		    			if( ((AntennaInfo)items.elementAt( i)).getName().equalsIgnoreCase(aisgzone))
		        		{
		        			((AntennaConfig)items.elementAt( i)).setOffset(currentOffset);
		        		}

		    		}catch(NumberFormatException e)
		    		{
		        		throw e;
		        	}
		    	}
		    }
    	return currentOffset;
    }

    /**
     * get last update time of values from remote server.
     *
     * @param none.
     * @return time in java Date time.
     *
     */
    @Override
    public Date getTimestamp(){
         // Defaults to the epoch, which is returned on any failure, including an answer that is
         // not a Date.
         Date timestamp=new Date(0);
         Vector params = new Vector();
         try
         {
             Object response = rpcClient.execute(STRINGS[138], params);
             log.info(STRINGS[136] + response.toString());
             timestamp= (Date)response;
         }
         catch(XmlRpcException e)
         {
             log.error( STRINGS[137] + Integer.toString(e.code)
                        + STRINGS[135] ,e);
             // XML-RPC faults are also reported to each listener with the server's fault code.
             for (int i = 0; i < listeners.size(); i++){
                 AssetListener l = (AssetListener) listeners.elementAt(i);
                 l.onRequestError(e.code, e.toString());
             }
         }
         catch(Exception e)
         {
        	 log.error(e);
         }
         return timestamp;
    }

    /**
     * formatDate - asks the remote server to format the given date.
     *
     * @param date the date to format.
     * @return time in string format.
     *
     */
    @Override
    public String formatDate(Date date){
        String result="";
        Vector params = new Vector();
        params.addElement(date);

        try
        {
            // The date is the only positional parameter; the answer's text is returned, or the
            // empty string on failure.
            Object response = rpcClient.execute(STRINGS[65], params);
            log.error(STRINGS[66]+response.toString());
            result=response.toString();
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[64] + Integer.toString(e.code)
                       + STRINGS[67] ,e);

        }
        catch(Exception e)
        {
        	log.error(e);
        }
        return result;
    }


    /**
     * fetchErrors - retrieve the Errors result from remote server.
     *
     * @param none.
     * @return Errors arrays.
     *
     */
    @Override
    public Vector fetchErrors(){
        Vector params = new Vector();
        Vector msgs = new Vector();
        try
        {
            // An answer that is not a Vector makes the cast throw, leaving the empty Vector in
            // place.
            Object response = rpcClient.execute(STRINGS[12], params);
            log.error(STRINGS[13]+response.toString());
            msgs = (Vector)response;
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[15] + Integer.toString(e.code)
                       + STRINGS[14] ,e);

        }
        catch(Exception e)
        {
        	log.error(e);
        }
        return msgs;
    }

    /**
     * fetchHistory - retrieve the history result from remote server.
     *
     * @param alarmname retrieve alarmname.
     * @return HistroyData arrays.
     *
     */
    @Override
    public Vector fetchHistory(String alarmname ){
        Vector params = new Vector();
        params.addElement(alarmname);
        Vector msgs = new Vector();
        try
        {
            // The alarm name is the only parameter; an answer that is not a Vector leaves the
            // empty Vector.
            Object response = rpcClient.execute(STRINGS[156], params);
            log.error(STRINGS[154]+response.toString());
            msgs = (Vector)response;
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[157] + Integer.toString(e.code)
                       + STRINGS[155] ,e);
            // Only XML-RPC faults are reported to the listeners, through onFetchError.
            for (int i = 0; i < listeners.size(); i++){
                AssetListener l = (AssetListener) listeners.elementAt(i);
                l.onFetchError(e.code, e.toString());
            }
        }
        catch(Exception e)
        {
        	log.error(e);
        }
        return msgs;
    }

    /**
     * Refreshes the common and tilt data from the ASCU server and hands them to the listeners.
     */
    @Override
    public void refresh()
    {
    	// Makes two calls in sequence; the listeners get onRefresh only when both succeed,
    	// otherwise onRefreshError with the fault code, or -1 and the exception text.
    	boolean callAck = false;
    	String commMsg = STRINGS[179];
    	// Replaced by the fault code only for XML-RPC faults; other failures report -1.
    	Integer commCode = -1;
    	Hashtable commonData = new Hashtable();
    	Vector tiltData = new Vector();
    	try {
    		Object response = rpcClient.execute(STRINGS[176], new Vector());
    		log.debug(STRINGS[182] + response.toString());
    		commonData = (Hashtable)response;
    		response = rpcClient.execute(STRINGS[181], new Vector());
    		log.debug(STRINGS[178] + response.toString());
    		tiltData = (Vector)response;
    		// Copies the returned serial numbers onto the cached items before the listeners are
    		// told.
    		updateItemValues( tiltData );
    		callAck = true;
    	}
    	catch(XmlRpcException e)
    	{
    		callAck = false;
    		commMsg = e.toString();
    		commCode = e.code;
    		log.error( STRINGS[177] + Integer.toString(e.code)
    				+ STRINGS[180] ,e);
    	}
    	catch(Exception e)
    	{
    		callAck = false;
    		commMsg = e.toString();
    		commCode = -1;
    		log.error(e);
    	}
    	finally
    	{
    		if( callAck )
    		{
    			for ( int i = 0; i < listeners.size(); i++)
    			{
    				AssetListener l = (AssetListener) listeners.elementAt(i);
    				// A new TiltGroup is built for each listener, so the listeners share only the
    				// underlying tables.
    				l.onRefresh( new TiltGroup( commonData, tiltData ) );
    			}
    		}
    		else
    		{
    			for ( int i = 0; i < listeners.size(); i++)
    			{
    				AssetListener l = (AssetListener) listeners.elementAt(i);
    				l.onRefreshError( commCode ,commMsg);

    			}
    		}
    	}
    }

    /**
     * Refreshes the event data from the ASCU server and hands it to the listeners.
     */
    @Override
    public void refreshAlarms()
    {
    	// Makes a single call; the listeners get onAlarmsRefresh with the returned table, or
    	// onAlarmsRefreshError with a code and message.
    	boolean callAck = false;
    	String commMsg = STRINGS[8];
    	Integer responseCode = -1;
    	Hashtable eventData = new Hashtable();
    	try {
    		Object response = rpcClient.execute(STRINGS[5], new Vector());
    		log.error(STRINGS[7] + response.toString());
    		// An answer that is not a Hashtable throws ClassCastException, which reports -1 and
    		// the exception text.
    		eventData = (Hashtable)response;
    		callAck = true;
    	}
    	catch(XmlRpcException e)
    	{
    		callAck = false;
    		commMsg = e.toString();
    		responseCode = e.code;
    		log.error( STRINGS[6] + Integer.toString(e.code) + " "
    				,e);
    	}
    	catch(Exception e)
    	{
    		callAck = false;
    		commMsg = e.toString();
    		responseCode = -1;
    		log.error(e);
    	}
    	finally
    	{
    		if( callAck )
    		{
    			for ( int i = 0; i < listeners.size(); i++)
    			{
    				AssetListener l = (AssetListener) listeners.elementAt(i);
    				// Each listener gets its own EventData wrapping the same table.
    				l.onAlarmsRefresh( new EventData( eventData ) );
    			}
    		}
    		else
    		{
    			for ( int i = 0; i < listeners.size(); i++)
    			{
    				AssetListener l = (AssetListener) listeners.elementAt(i);
    				l.onAlarmsRefreshError( responseCode.intValue() ,commMsg );

    			}
    		}
    	}
    }

    /**
     * getLastMessage - retrieve the last message from remote server.
     *
     * @retun String object containing message.
     *
     */
    @Override
    public String getLastMessage(){
        Vector params = new Vector();
        String msg= "";
        try
        {
            // Called with no parameters; the empty string is returned on failure.
            Object response = rpcClient.execute(STRINGS[38], params);
            log.error(STRINGS[35]+response.toString());
            msg = response.toString();
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[36] + Integer.toString(e.code)
                       + STRINGS[37] ,e);

        }
        catch(Exception e)
        {
        	log.error(e);
        }
        return msg;
    }


    /**
     * Starts polling for the given name, stopping an earlier poller first.
     *
     * @param name StringType ,AS get the name from class of AntennaParam object.
     * @retun none.
     *
     */
    @Override
    public void startPolling(String name) {
    	// The old poller is halted, then the field is replaced; the new thread gets the shared
    	// listeners and the current client.
    	try
        {
        	if( poller != null)
        	{
        		poller.halt();
        	}
        }catch( java.lang.NumberFormatException e)
        {
        	throw e;
        }
        poller = new PollingThread( name, listeners, rpcClient );
        poller.start();
    }

    /**
     * Stop/Terminate polling this antenna
     * @param none.
     * @retun none.
     *
     */
	@Override
	public void stopPolling() {
		try
        {
			// The reference is not cleared, so a later startPolling calls halt on this poller
			// again before replacing it.
			if( poller != null)
			{
				poller.halt();
			}

        }catch( java.lang.NumberFormatException e)
        {
        	throw e;
        }
	}

	/**
     * Does nothing.
     * @param flag  boolean
     * @retun none.
     *
     */
	public void setEnabled2(boolean flag) {

	}

	/**
	 * Fetches the values for the given key and stores them in the matching item.
	 */
	@Override
	public Vector fetchByKey(String serialnumber) {
		// On every path, matching cached items, compared by name with the key ignoring case,
		// receive the Vector that is returned.
		Vector params = new Vector();
        params.addElement(serialnumber);
        Vector antennasValus = new Vector();
        try
        {
           Object response = rpcClient.execute(STRINGS[146], params);
           log.error(STRINGS[149]+response.toString());
           antennasValus = (Vector)response;
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[147] + Integer.toString(e.code)
                       + STRINGS[148] ,e);
            for (int i = 0; i < listeners.size(); i++){
                AssetListener l = (AssetListener) listeners.elementAt(i);
                l.onFetchError( e.code, e.toString() );
            }
            // A return inside catch still runs the finally block, so matching items receive the
            // empty Vector before it is returned.
            return antennasValus;
        }
        catch(Exception e)
        {
        	log.error(e);
        	return antennasValus;
        }
        finally
        {
        	for( int i=0; i<items.size();i++)
        	{
        		if( ((AntennaInfo)items.elementAt( i)).getName().equalsIgnoreCase(serialnumber))
        		{
        			((AntennaConfig)items.elementAt( i)).setValues( antennasValus );
        		}
        	}
        }
        return antennasValus;
	}

    /**
     * Loads the parameters and the alarm set and hands them to the listeners.
     */
    @Override
    public void refreshAll()
    {
    	// Loads parameters and alarms with separate calls and falls back to one combined call only
    	// when both fail. Each listener then receives, for each part, either its data or an error
    	// callback.
    	boolean paramsLoaded = false;
    	boolean alarmsLoaded = false;
    	String commMsg = STRINGS[126];
    	Integer commCode = -1;
    	ParamSet params = null;
    	AlarmSet alarms = null;
    	try {
    		Hashtable paramData = fetchParamData();
    		// Counts as loaded unless the table contains the key hasErrorKey looks for.
    		if( !hasErrorKey( paramData ) )
    		{
    			params = new ParamSet( paramData );
    			paramsLoaded = true;
    		}
    		Vector alarmData = fetchAlarmData();
    		// An empty list counts as not loaded, whether the server returned no alarms or the
    		// call failed.
    		if( !alarmData.isEmpty() )
    		{
    			rebuildItems( alarmData );
    			alarms = new AlarmSet( alarmData );
    			alarmsLoaded = true;
    		}
    		// Neither part could be read: ask for both in one request
    		if( !alarmsLoaded && !paramsLoaded )
    		{
    			// The combined answer is read as a Vector holding the parameter table at index 0
    			// and the alarm list at index 1.
    			Object response = rpcClient.execute(STRINGS[130], new Vector());
    			log.error(STRINGS[129] + response.toString());
    			// The cache is rebuilt from the alarm list before the sets are built.
    			rebuildItems( (Vector)((Vector)response).elementAt(1) );
    			params = new ParamSet( (Hashtable)((Vector)response).elementAt(0) );
    			alarms = new AlarmSet( (Vector)((Vector)response).elementAt(1) );
    			paramsLoaded = true;
    			alarmsLoaded = true;
    		}
    	}
    	catch(XmlRpcException e)
    	{
    		// Any exception, including one from the AlarmSet constructor after params were built,
    		// resets both flags, so listeners receive errors for both parts.
    		commMsg = e.toString();
    		commCode = e.code;
    		paramsLoaded = false;
    		alarmsLoaded = false;
    		log.error( STRINGS[128] + Integer.toString(e.code)
    				+ STRINGS[127] ,e);
    	}
    	catch(Exception e)
    	{
    		commMsg = e.toString();
    		commCode = -1;
    		paramsLoaded = false;
    		alarmsLoaded = false;
    		log.error(e);
    	}
    	finally
    	{
    		// Each listener gets one parameter callback and one alarm callback, with the same code
    		// and message on failure.
    		for ( int i = 0; i < listeners.size(); i++)
    		{
    			AssetListener l = (AssetListener) listeners.elementAt(i);
    			if( paramsLoaded )
    			{
    				l.onParams( params );
    			}
    			else
    			{
    				l.onParamsError( commCode, commMsg );
    			}
    			if( alarmsLoaded )
    			{
    				l.onAlarms( alarms );
    			}
    			else
    			{
    				l.onAlarmsError( commCode, commMsg );
    			}
    		}
    	}
    }

    /**
     * Never returns null: on failure it returns a table containing the STRINGS[1] key with value
     * 0, or the answer table on success.
     */
    private Hashtable fetchParamData()
    {
        Hashtable paramData = new Hashtable();
        try
        {
            Object response = rpcClient.execute(STRINGS[4], new Vector());
            log.error(STRINGS[3] + response.toString());
            // An answer that is not a Hashtable throws before the assignment, so the marker key is
            // added to the fresh empty table.
            paramData = (Hashtable)response;
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[2] + Integer.toString(e.code)
                       + STRINGS[0] ,e);
            // Only XML-RPC faults are reported to the listeners; other failures are only logged.
            for (int i = 0; i < listeners.size(); i++){
                AssetListener l = (AssetListener) listeners.elementAt(i);
                l.onRequestError(e.code, e.toString());
            }
            paramData.put(STRINGS[1], 0);
            return paramData;
        }
        catch(Exception e)
        {
        	log.error(e.toString());
        	paramData.put(STRINGS[1], 0);
        }
        return paramData;
    }

    /**
     * Returns the server's list, or an empty Vector on any failure; only XML-RPC faults are
     * reported to the listeners.
     */
    private Vector fetchAlarmData()
    {
        Vector alarmData = new Vector();
        try
        {
            Object response = rpcClient.execute(STRINGS[103], new Vector());
            log.error(STRINGS[101] + response.toString());
            alarmData = (Vector)response;
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[100] + Integer.toString(e.code)
                       + STRINGS[102] ,e);
            for (int i = 0; i < listeners.size(); i++){
                AssetListener l = (AssetListener) listeners.elementAt(i);
                l.onRequestError(e.code, e.toString());
            }
        }
        catch(Exception e)
        {
        	log.error(e);
        }
        return alarmData;
    }

    /**
     * @return the attributes of every known item.
     */
    @Override
    public Vector listItems()
    {
        // Builds a new Vector of each cached item's attributes; every cached element must be an
        // AntennaConfig or the cast throws.
        Vector result = new Vector();
        for (Enumeration e = items.elements(); e.hasMoreElements(); )
        {
            result.addElement(((AntennaConfig) e.nextElement()).getAttributes());
        }
        return result;
    }

    /**
     * The given Vector becomes the cache itself, so later changes by the caller show up here.
     */
    public void setItems(Vector newItems)
    {
        items = newItems;
    }

    public void setServerName(String name)
    {
        serverName = name;
    }

    /**
     * @return the item with exactly the given name, or null.
     */
    @Override
    public AntennaInfo findItem(String name)
    {
        // Matching here is exact and case-sensitive, unlike the case-insensitive matching in
        // getValue, setValue and fetchByKey; a null name throws NullPointerException.
        for (Enumeration e = items.elements(); e.hasMoreElements(); )
        {
            AntennaInfo item = (AntennaInfo) e.nextElement();
            if (name.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * The contains check keeps each listener at most once in the Vector.
     */
    @Override
    public void addListener(AssetListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.addElement(listener);
        }
    }

    /**
     * Since duplicates are never added, removing the first equal element removes the listener
     * completely.
     */
    @Override
    public void removeListener(AssetListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the live cache, not a copy.
     */
    @Override
    public Vector getItems()
    {
        return items;
    }

    /**
     * Returns at once; notifyStarting and ConnectTask run on a StartThread.
     */
    @Override
    public void start()
    {
        new StartThread(this).start();
    }

    /**
     * Does nothing unless running; keepAlive is shut down first, then the flag is cleared and each
     * listener gets onStopped, or onStopError with -1 on an exception.
     */
    @Override
    public void stop()
    {
        if (running)
        {
            try
            {
                if (keepAlive != null)
                {
                    keepAlive.shutdown();
                }
                running = false;
                for (int i = 0; i < listeners.size(); i++)
                {
                    AssetListener l = (AssetListener) listeners.elementAt(i);
                    l.onStopped();
                }
            }
            catch (Exception e)
            {
                log.error(e);
                for (int i = 0; i < listeners.size(); i++)
                {
                    AssetListener l = (AssetListener) listeners.elementAt(i);
                    l.onStopError(-1, e.toString());
                }
            }
        }
    }

    /**
     * Synchronized so concurrent callers cannot both create a thread; later calls, including calls
     * after stop, only change the interval of the existing one.
     */
    @Override
    public synchronized void startKeepAlive(int interval)
    {
        try
        {
            if (keepAlive == null)
            {
                keepAlive = new KeepAliveThread(this, rpcClient, interval);
            }
            keepAlive.setInterval(interval);
        }
        catch (Exception e)
        {
            log.error(e);
        }
    }

    /**
     * Turns an alarm sent by the server into an alarm object and hands it to the listeners.
     *
     * @return the error text, or the acknowledgement.
     */
    @Override
    public String receiveAlarm(Hashtable alarmData)
    {
        // Called through the WebServer handler. Maps the category to type 16 to 19 and the level
        // to severity 1 to 3, both -1 when nothing matches, then hands one Alarm to every
        // listener. The remote caller receives STRINGS[31], or the exception text if anything
        // fails.
        try
        {
            log.error(STRINGS[22] + alarmData.toString());
            // A new SimpleDateFormat on each call, since that class is not safe to share between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat(STRINGS[32]);
            String category = (String) alarmData.get(STRINGS[30]);
            int type = -1;
            // Comparisons ignore case; a missing category is null, matches nothing and leaves type
            // at -1.
            if (STRINGS[34].equalsIgnoreCase(category))
            {
                type = 18;
            }
            else if (STRINGS[33].equalsIgnoreCase(category))
            {
                type = 17;
            }
            else if (STRINGS[24].equalsIgnoreCase(category))
            {
                type = 16;
            }
            else if (STRINGS[21].equalsIgnoreCase(category))
            {
                type = 19;
            }
            // The number must arrive as integer text; a missing or non-numeric value throws, so no
            // listener is notified and the error text is returned.
            int number = Integer.parseInt((String) alarmData.get(STRINGS[29]));
            String level = (String) alarmData.get(STRINGS[19]);
            int severity = -1;
            if (STRINGS[27].equalsIgnoreCase(level))
            {
                severity = 1;
            }
            else if (STRINGS[18].equalsIgnoreCase(level))
            {
                severity = 2;
            }
            if (STRINGS[26].equalsIgnoreCase(level))
            {
                severity = 3;
            }
            String text = (String) alarmData.get(STRINGS[20]);
            // The time value must be a Date; anything else throws ClassCastException and returns
            // the error text.
            String time = format.format((Date) alarmData.get(STRINGS[17]));
            String source = (String) alarmData.get(STRINGS[25]);
            // Apart from type, number, severity, text, time and source, every argument is fixed:
            // -1, empty maps and lists, a new AlarmSource, STRINGS[23] and STRINGS[28].
            Alarm alarm = new Alarm(type, number, severity, -1, -1, text,
                    new AlarmSource(), time, new HashMap<>(), new HashMap<>(), source, -1, -1, -1, -1,
                    -1, -1, STRINGS[23], -1, STRINGS[28], -1, new ArrayList<>(), -1);
            // An exception thrown by a listener stops the loop, and its text is returned to the
            // server.
            for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
            {
                ((AssetListener) e.nextElement()).onAlarm(alarm);
            }
        }
        catch (Exception e)
        {
            return e.toString();
        }
        return STRINGS[31];
    }

    /**
     * The value is the only parameter; the server's answer is only logged and failures are not
     * reported to anyone.
     */
    public void sendValue(int value)
    {
        try
        {
            Vector params = new Vector();
            params.addElement(value);
            Object response = rpcClient.execute(STRINGS[79], params);
            log.error(STRINGS[78] + response.toString());
        }
        catch(XmlRpcException e)
        {
            log.error( STRINGS[77] + Integer.toString(e.code)
                       + STRINGS[76] ,e);
        }
        catch(Exception e)
        {
        	log.error(e);
        }
    }

    public void logMessage(String message)
    {
        // Logged at debug level with the STRINGS[160] prefix.
        log.debug(STRINGS[160] + message);
    }

    /**
     * Background thread that tells the listeners and connects the client.
     */
    static class StartThread extends WorkerThread
    {
        /**
         * The client whose listeners are notified and which ConnectTask receives.
         */
        private final AssetRpcClient client;

        StartThread(AssetRpcClient client)
        {
            this.client = client;
        }

        /**
         * Runs on the worker thread, so a slow onStarting listener delays the start of
         * ConnectTask.
         */
        public void run()
        {
            client.notifyStarting();
            new ConnectTask(client).start();
        }
    }

}
