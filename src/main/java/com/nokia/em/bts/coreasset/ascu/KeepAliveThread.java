package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Polls the ASCU server at a fixed interval (the error-code call, no parameters) and tells the listeners of
 * the client when the server cannot be reached. Ends on {@link #shutdown()} or when interrupted.
 */
class KeepAliveThread extends WorkerThread
{
    /** Remote method name: blank, like every method name of the client. */
    private static final String METHOD = "";

    private final AssetRpcClient client;
    private final XmlRpcClient rpcClient;
    private volatile int interval;
    private volatile boolean stopped = false;

    KeepAliveThread(AssetRpcClient client, XmlRpcClient rpcClient, int interval)
    {
        this.client = client;
        this.rpcClient = rpcClient;
        this.interval = interval;
    }

    void setInterval(int interval)
    {
        this.interval = interval;
    }

    void shutdown()
    {
        stopped = true;
        interrupt();
    }

    @Override
    protected Object execute()
    {
        while (!stopped)
        {
            try
            {
                Thread.sleep(interval);
            }
            catch (InterruptedException e)
            {
                return null;
            }
            try
            {
                rpcClient.execute(METHOD, new Vector());
            }
            catch (XmlRpcException e)
            {
                notifyFailure(e.code, e.toString());
            }
            catch (Exception e)
            {
                notifyFailure(-1, e.toString());
            }
        }
        return null;
    }

    private void notifyFailure(int code, String message)
    {
        client.log.error(message);
        for (int i = 0; i < client.listeners.size(); i++)
        {
            ((AssetListener) client.listeners.elementAt(i)).connectionFailed(code, message);
        }
    }
}
