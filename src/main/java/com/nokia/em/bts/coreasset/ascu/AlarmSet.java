package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The alarms read from the ASCU server: one {@link AlarmEntry} per struct of the array.
 */
public class AlarmSet
{
    private final Vector entries = new Vector();

    public AlarmSet(Vector alarms)
    {
        for (int i = 0; i < alarms.size(); i++)
        {
            entries.addElement(new AlarmEntry((Hashtable) alarms.elementAt(i)));
        }
    }

    public int size()
    {
        return entries.size();
    }

    public AlarmEntry getEntry(int index)
    {
        return (AlarmEntry) entries.elementAt(index);
    }
}
