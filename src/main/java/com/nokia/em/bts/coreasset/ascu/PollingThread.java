/*
 * Background loop for one antenna. Each round makes one XML-RPC call with the antenna name as its
 * only parameter, turns the reply into text and passes it to every listener's statusChanged. On
 * failure it logs the error and passes the fault code (-1 for exceptions that are not XML-RPC
 * faults) to commandResult, then sleeps two seconds. The listener Vector is the caller's own
 * object, so listeners added or removed there are seen on the next round.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Polls the ASCU server for the state of one antenna every two seconds and hands each state to the
 * listeners ({@code statusChanged}); faults go to {@code commandResult}. Ends on {@link #halt()}.
 */
class PollingThread extends WorkerThread
{
    /** Remote method name: blank, like every method name of the client. */
    private static final String METHOD = "";
    /**
     * The pause follows every round, success or failure, so a failing server is retried every two
     * seconds plus the time the call takes.
     */
    private static final int RETRY_DELAY_MS = 2000;

    private final String name;
    /**
     * Not copied: this is the caller's Vector, iterated afresh on each round.
     */
    private final Vector listeners;
    private final XmlRpcClient rpcClient;
    private volatile boolean halted = false;
    private final Logger log = Logger.getLogger(getClass());

    PollingThread(String name, Vector listeners, XmlRpcClient rpcClient)
    {
        this.name = name;
        this.listeners = listeners;
        this.rpcClient = rpcClient;
    }

    void halt()
    {
        halted = true;
        interrupt();
    }

    @Override
    protected Object execute()
    {
        // Built once and reused for every call; its only element is the antenna name.
        Vector params = new Vector();
        params.addElement(name);
        while (!halted)
        {
            try
            {
                // A null reply becomes "" through StructValues.text, so listeners get an empty
                // state rather than null.
                String state = StructValues.text(rpcClient.execute(METHOD, params));
                for (int i = 0; i < listeners.size(); i++)
                {
                    ((AssetListener) listeners.elementAt(i)).statusChanged(name, state, "");
                }
            }
            catch (XmlRpcException e)
            {
                log.error(e);
                notifyFault(e.code, e.toString());
            }
            catch (Exception e)
            {
                log.error(e);
                notifyFault(-1, e.toString());
            }
            try
            {
                // Sleeping after the call, not before it, makes the first poll happen as soon as
                // the loop starts.
                Thread.sleep(RETRY_DELAY_MS);
            }
            catch (InterruptedException e)
            {
                // An interrupt during the sleep, as sent by halt, ends the thread without making
                // another call.
                return null;
            }
        }
        return null;
    }

    private void notifyFault(int code, String message)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            ((AssetListener) listeners.elementAt(i)).commandResult(code, message);
        }
    }
}
