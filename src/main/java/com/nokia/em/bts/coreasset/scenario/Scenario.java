package com.nokia.em.bts.coreasset.scenario;

/**
 * One operation run on the base station: the factory creates it, the caller starts it
 * and may cancel it; results reach the caller through the callback given to the factory.
 */
public interface Scenario {

    /** Starts the operation in the background. */
    void start();

    /** Asks the running operation to stop; returns whether the request was taken. */
    boolean cancel();
}
