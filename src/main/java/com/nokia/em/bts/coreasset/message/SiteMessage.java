package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Base of the replies that carry a site id and a site name.
 */
public class SiteMessage extends MasterMessage {

    protected int siteId = -1;
    protected String siteName;

    public SiteMessage(int id) {
        super(id);
    }

    /** Parses an id; -1 when the text is no number. */
    protected int parseId(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
