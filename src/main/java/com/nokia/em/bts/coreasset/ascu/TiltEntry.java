package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * One antenna of a {@link TiltGroup}, made from a struct the ASCU server sent.
 */
public class TiltEntry
{
    private final Hashtable attributes;

    public TiltEntry(Hashtable attributes)
    {
        this.attributes = attributes;
    }

    /**
     * @return the struct the ASCU server sent for this antenna
     */
    public Hashtable getAttributes()
    {
        return attributes;
    }
}
