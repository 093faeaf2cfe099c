// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/** Security service bound to a connection. */
public class SecurityImpl implements Security {
    private final BtsConnection connection;

    public SecurityImpl(BtsConnection connection) {
        this.connection = connection;
    }
}
