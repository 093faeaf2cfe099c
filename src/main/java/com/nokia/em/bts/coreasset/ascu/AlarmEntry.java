package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * One alarm of an {@link AlarmSet}, read from a struct of the ASCU server (values sent as ten times the value).
 */
public class AlarmEntry
{
    /** Struct keys: blank, like every key of the client. */
    private static final String[] KEYS = { "", "", "", "", "", "" };

    private final String id;
    private final String description;
    private final String name;
    private final String severity;
    private final float previousValue;
    private final float currentValue;

    public AlarmEntry(Hashtable table)
    {
        id = StructValues.text(table.get(KEYS[0]));
        description = StructValues.text(table.get(KEYS[1]));
        name = StructValues.text(table.get(KEYS[2]));
        severity = StructValues.text(table.get(KEYS[3]));
        previousValue = StructValues.tenths(table.get(KEYS[4]));
        currentValue = StructValues.tenths(table.get(KEYS[5]));
    }

    public String getId()
    {
        return id;
    }

    public String getDescription()
    {
        return description;
    }

    public String getName()
    {
        return name;
    }

    public String getSeverity()
    {
        return severity;
    }

    public float getPreviousValue()
    {
        return previousValue;
    }

    public float getCurrentValue()
    {
        return currentValue;
    }
}
