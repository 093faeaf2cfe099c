package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * Switches of the RF test writer.
 */
public final class RfTestFlags {

    private RfTestFlags() {
    }

    /** Writer state; mode stays 0. */
    public static final class State {
        public static int mode = 0;

        private State() {
        }
    }
}
