// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.security;

/** Security service of a connection. */
public interface Security {
}
