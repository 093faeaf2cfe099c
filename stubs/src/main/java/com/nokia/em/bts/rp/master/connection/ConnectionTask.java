// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.connection;

/** Task told of connection-state changes (see BtsConnection.addConnectionInfoListener). */
public abstract class ConnectionTask {
    /** Called when the connection state changes. */
    public void execute() {
    }
}
