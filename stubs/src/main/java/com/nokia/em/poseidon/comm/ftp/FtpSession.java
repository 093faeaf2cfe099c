// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.comm.ftp;

/** An FTP session (type only). */
public interface FtpSession {
}
