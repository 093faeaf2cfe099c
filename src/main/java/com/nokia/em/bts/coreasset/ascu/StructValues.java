package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * Reads the members of the structs the ASCU server sends, whatever their XML-RPC type.
 */
final class StructValues
{
    private StructValues()
    {
    }

    /** @return the member as text, "" when it is missing. */
    static String text(Object value)
    {
        return value == null ? "" : value.toString();
    }

    /** @return a numeric member sent as ten times the value, divided by ten; 0 when it is no number. */
    static float tenths(Object value)
    {
        return value instanceof Number ? ((Number) value).floatValue() / 10.0f : 0.0f;
    }

    /** @return an array member, an empty Vector when it is no array. */
    static Vector list(Object value)
    {
        return value instanceof Vector ? (Vector) value : new Vector();
    }
}
