package com.nokia.em.bts.coreasset.ascu;

/**
 * Observer of one antenna description ({@link AntennaInfo}).
 */
public interface AntennaObserver
{
}
