package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.comm.http.UrlBuilder;

/**
 * Establish a connection to the specified XML-RPC server.
 * 
 */
class ConnectTask extends WorkerThread
{ 
    /**
     * Outer class which this class belongs.
     * @param client outer RPC client
     */
    ConnectTask(final AssetRpcClient client) {
        this.outer=client;
    }

    /**
     * Thread body method. Connect to the RPC server by creating a new XmlRpcClient directed to
     * that server, and starts KeepAlive thread in order to poll for its communication status.
     * @return always null
     * @throws Exception
     *             if errors occur
     */
    @Override
    protected Object execute() throws Exception {
        synchronized(outer)
        {
        outer.serverName=UrlBuilder.buildUrl(STRINGS[1],outer.host,Integer.parseInt(outer.port),outer.endpoint);
        if(!outer.running) {
            // create connection to server
            try {
                outer.rpcClient=null;
                outer.rpcClient=new XmlRpcClient(outer.serverName);
                // check if the connection was created correctly and we can communicate with the server
                if(outer.getErrorCode()<0) {
                    // if we do not communicate, notify the listeners
                    int i=0;
                    while(i<outer.listeners.size()) {
                        // Notify connection failure
                        final AssetListener listener=(AssetListener)outer.listeners.elementAt(i);
                        listener.connectionFailed(-1,STRINGS[0]);
                        i++;
                    }
                }
                else {
                    outer.running=true;
                    // if server cycle thread is already running, interrupt it to restart it
                    if(outer.keepAlive!=null) {
                        outer.keepAlive.interrupt();
                    }
                    // create new server cycle thread
                    outer.keepAlive=new KeepAliveThread(outer,outer.rpcClient,AssetRpcClient.TIMEOUT_MS);
                    // start server cycle thread to continuously poll into the remote configuration program
                    outer.keepAlive.start();
                    int i=0;
                    while(i<outer.listeners.size()) {
                        // Notify connection establishment
                        final AssetListener listener=(AssetListener)outer.listeners.elementAt(i);
                        listener.connectionEstablished();
                        i++;
                    }
                }
            } catch(Exception ex) {
                outer.log.error(ex);
                int i=0;
                while(i<outer.listeners.size()) {
                    // Notify exceptions
                    final AssetListener listener=(AssetListener)outer.listeners.elementAt(i);
                    listener.connectionFailed(-1,ex.toString());
                    i++;
                }
            }
        }
        }
        return null;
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
                        mask=39;
                        break;
                    case 1:
                        mask=106;
                        break;
                    case 2:
                        mask=38;
                        break;
                    case 3:
                        mask=42;
                        break;
                    default:
                        mask=107;
                        break;
                }
                chars[j]=(char)(chars[j]^mask);
            }
            encoded[i]=new String(chars).intern();
        }
        return encoded;
    }
    /** Outer call for synchronization. */
    final AssetRpcClient outer;
/* Encrypted strings: */
    private static final String[] STRINGS=decode(new String[]{/*    0 */"{or\bYS\f5s",/*    1 */"".intern()});
}
