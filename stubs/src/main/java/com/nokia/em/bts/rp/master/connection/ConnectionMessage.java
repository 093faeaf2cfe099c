// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.connection;

/** Raw message as it came over the link: XML text and transport status code. */
public class ConnectionMessage {
    private final String content;
    private final int statusCode;

    public ConnectionMessage(String content, int statusCode) {
        this.content = content;
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
