package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * One antenna of a {@link TiltGroup}, made from a struct the ASCU server sent (nothing in the library reads it).
 */
public class TiltEntry
{
    public TiltEntry(Hashtable attributes)
    {
    }
}
