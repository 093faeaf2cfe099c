/*
 * Read access to one antenna's description (identity, host, zone, label, value range and offset)
 * and its entries, with observers that can be added and removed.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * Description of one antenna known to the ASCU client.
 */
public interface AntennaInfo
{
    void addListener(AntennaObserver listener);

    void removeListener(AntennaObserver listener);

    Vector getEntries();

    String getDescription();

    String getRevision();

    String getSerialNumber();

    String getName();

    String getHost();

    String getZone();

    String getLabel();

    float getMinValue();

    float getMaxValue();

    float getOffset();
}
