/*
 * Item read once from an XML-RPC struct. Every field goes through StructValues.text, so a missing
 * member becomes an empty string and a member of any other type becomes its toString text.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * One item of {@link EventData}, read from a struct of the ASCU server.
 */
public class ItemEntry
{
    /** Struct keys: blank, like every key of the client. */
    private static final String[] KEYS = { "", "", "", "", "", "" };

    private final String id;
    private final String name;
    private final String description;
    private final String data;
    private final String serialNumber;
    private final String value;

    /**
     * The table is read only here; changes made to it later do not reach the fields.
     */
    public ItemEntry(Hashtable table)
    {
        id = StructValues.text(table.get(KEYS[0]));
        name = StructValues.text(table.get(KEYS[1]));
        description = StructValues.text(table.get(KEYS[2]));
        data = StructValues.text(table.get(KEYS[3]));
        // The serial number is kept as text even when the server sends it as a number.
        serialNumber = StructValues.text(table.get(KEYS[4]));
        value = StructValues.text(table.get(KEYS[5]));
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getData()
    {
        return data;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public String getValue()
    {
        return value;
    }
}
