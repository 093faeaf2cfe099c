package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * RPC asynchronous callback class used for medium running commands. When the
 * response arrives from the remote end point, the "handleResult" method will
 * be invoked.
 * 
 */
public class RpcCallback implements AsyncCallback
{ 
    /**
     * Persistent RPC callback constructor.
     * @param device name of the configuration element
     * @param listeners listeners to notify
     * @param handler rpc handler
     */
    public RpcCallback(final String device,final List listeners,final XmlRpcHandler handler) {
        this.device=device;
        this.listeners=listeners;
        this.handler=handler;
    }

    /**
     * Callback method once a RPC call returns.
     * @param obj response object
     * @param url server URL
     * @param methodName RPC method name
     */
    public void handleResult(Object obj,URL url,String methodName) {
        final String status=(String)obj;
        // Check the return status
        if(STRINGS[11].equalsIgnoreCase(status)) {
            final Vector params=new Vector();
            params.addElement(device);  
            String assetStatus=STRINGS[2];
            try {
                Thread.sleep(retryDelayMs);
            } catch(Exception ex) {
                log.error(ex);
            }
            // Keep polling until the request results available
            while(!STRINGS[5].equalsIgnoreCase(assetStatus)) {
                try {
                    // Inquire asset status
                    obj=handler.execute(STRINGS[6],params);
                    log.debug(new StringBuilder(STRINGS[12]).append(obj.toString()).toString());
                    final Hashtable table=findMatchingTable(obj);
                    final Vector values=(Vector)table.get(STRINGS[13]);
                    assetStatus=(String)values.elementAt(0);
                    // Check the update status; these states keep the polling going, the connected state ends it
                    if(STRINGS[8].equalsIgnoreCase(assetStatus)||STRINGS[4].equalsIgnoreCase(assetStatus)||STRINGS[10].equalsIgnoreCase(assetStatus)||STRINGS[3].equalsIgnoreCase(assetStatus)||STRINGS[14].equalsIgnoreCase(assetStatus)) {
                        if(STRINGS[14].equalsIgnoreCase(assetStatus)) {
                            notifyConnected();
                            return;
                        }
                    }
                    else {
                        notifyStatus(assetStatus);
                        return;
                    }
                } catch(XmlRpcException ex) {
                    log.error(new StringBuilder(STRINGS[9]).append(Integer.toString(ex.code)).append(STRINGS[7]).toString(),ex);
                    notifyFault(ex);
                    return;
                } catch(Exception ex) {
                    log.error(ex);
                    handleError(ex,url,methodName);
                    return;
                }
                // Wait before the next inquiry
                try {
                    Thread.sleep(retryDelayMs);
                } catch(Exception ex) {
                    log.error(STRINGS[1],ex);
                }
            }
        }
        else {
            for(int i=0;i<listeners.size();i++) {
                final AssetListener listener=(AssetListener)listeners.get(i);
                // Notify the command status
                listener.commandResult(-1,(String)obj);
            }
        }
    }

    /**
     * Callback in the case of an error.
     * @param ex exception of the failed call
     * @param url server URL
     * @param methodName RPC method name
     */
    public void handleError(Exception ex,URL url,String methodName) {
        for(int i=0;i<listeners.size();i++) {
            final AssetListener listener=(AssetListener)listeners.get(i);
            listener.statusChanged(device,STRINGS[0],ex.toString());
        }
    }

    /**
     * Find a matching configuration table.
     * @param obj returned response object
     * @return matching table, or null when none matches
     */
    private final Hashtable findMatchingTable(Object obj) {
        Hashtable table=null;
        final Vector responseTables=(Vector)obj;
        for(int i=0;i<responseTables.size();i++) {
            table=(Hashtable)responseTables.elementAt(i);
            if(table.containsValue(device))
                return table;
        }
        return null;
    }

    /**
     * Notify listeners an asset status is changed.
     * @param status new asset status
     */
    private final void notifyStatus(String status) {
        for(int i=0;i<listeners.size();i++) {
            final AssetListener listener=(AssetListener)listeners.get(i);
            listener.statusChanged(device,status,STRINGS[15]);
        }
    }

    /**
     * Notify listeners an asset is connected.
     */
    private final void notifyConnected() {
        for(int i=0;i<listeners.size();i++) {
            final AssetListener listener=(AssetListener)listeners.get(i);
            listener.assetConnected(device);
        }
    }

    /**
     * Notify listeners a fault occurrence.
     * @param ex exception indicating the problem
     */
    private final void notifyFault(final XmlRpcException ex) {
        for(int i=0;i<listeners.size();i++) {
            final AssetListener listener=(AssetListener)listeners.get(i);
            listener.commandResult(ex.code,ex.toString());
        }
    }

    /**
     * Decode the encrypted string table.
     * @param encoded encoded strings
     * @return decoded strings
     */
    private static String[] decode(final String[] encoded) {
        for(int i=0;i<encoded.length;i++) {
            final char[] chars=encoded[i].toCharArray();
            for(int j=0;j<chars.length;j++) {
                int mask;
                switch(j%5) {
                    case 0:
                        mask=109;
                        break;
                    case 1:
                        mask=94;
                        break;
                    case 2:
                        mask=26;
                        break;
                    case 3:
                        mask=127;
                        break;
                    default:
                        mask=79;
                        break;
                }
                chars[j]=(char)(chars[j]^mask);
            }
            encoded[i]=new String(chars).intern();
        }
        return encoded;
    }
    /** Retry delay in milliseconds. */
    private static final int retryDelayMs=2000;
    /** Rpc handler. */
    private XmlRpcHandler handler=null;
    /** Persistent element name. */
    private String device="";
    /** List of all listeners. */
    private List listeners=new Vector();
    private Logger log=Logger.getLogger(getClass());
/* Encrypted strings: */
    private static final String[] STRINGS=decode(new String[]{/*    0 */"7\bF5\n6&\"3U\n/",/*    1 */"",/*    2 */"7\bF5\n6&\"3A.1\b",/*    3 */"7\bF5\n6&\"3I75W2",/*    4 */"7\bF5\n6&\"3I4(}!",/*    5 */"-*\0}5+8\0}'.6",/*    6 */"7\bF5\n6&\"3E6)W2",/*    7 */"/[\b|\n\b3\\6/QS2",/*    8 */"7\bF5\n6&\"3V7)M75W2",/*    9 */"/[\bu\n74aY)?O(+=M",/*   10 */"7\bF5\n6&\"3R9<W2",/*   11 */"-\"|!x!+{Y",/*   12 */"-\"|!x!+{Y\bz&.xU\fV2;aV\f",/*   13 */"2?Z4By6 ",/*   14 */"7\bF5\n6&\")},\n5.5",/*   15 */"".intern()});
}
