package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Event data read from a struct of the ASCU server: id, type and the items (an array of structs).
 */
public class EventData
{
    /** Struct keys: blank, like every key of the client. */
    private static final String[] KEYS = { "", "", "" };

    private final String id;
    private final String type;
    private final Vector items = new Vector();

    public EventData(Hashtable table)
    {
        id = StructValues.text(table.get(KEYS[0]));
        type = StructValues.text(table.get(KEYS[1]));
        Vector list = StructValues.list(table.get(KEYS[2]));
        for (int i = 0; i < list.size(); i++)
        {
            if (list.elementAt(i) instanceof Hashtable)
            {
                items.addElement(new ItemEntry((Hashtable) list.elementAt(i)));
            }
        }
    }

    public String getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public int size()
    {
        return items.size();
    }

    public ItemEntry getItem(int index)
    {
        return (ItemEntry) items.elementAt(index);
    }
}
