package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * The tilt data of one antenna of a {@link TiltGroup}, as the ASCU server sent it.
 */
public class TiltEntry
{
    private final Hashtable attributes;

    public TiltEntry(Hashtable attributes)
    {
        this.attributes = attributes;
    }

    public Hashtable getAttributes()
    {
        return attributes;
    }
}
