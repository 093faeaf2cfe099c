package com.nokia.em.bts.coreasset.ascu;

/**
 * The event part sent with {@link AscuService#sendEvent(EventInfo, EventData)}; a {@link ParamSet} is one.
 */
public interface EventInfo
{
    String getName();

    String getType();

    String getState();

    String getLocation();
}
