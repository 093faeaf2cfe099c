// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.comm.http;

/** Builds URL strings. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    /** scheme://host:port/path; a blank scheme means http, a blank path "/". */
    public static String buildUrl(String scheme, String host, int port, String path) {
        StringBuilder b = new StringBuilder();
        b.append(scheme == null || scheme.trim().isEmpty() ? "http" : scheme.trim()).append("://").append(host);
        if (port > 0) {
            b.append(':').append(port);
        }
        if (path == null || !path.startsWith("/")) {
            b.append('/');
        }
        if (path != null) {
            b.append(path);
        }
        return b.toString();
    }
}
