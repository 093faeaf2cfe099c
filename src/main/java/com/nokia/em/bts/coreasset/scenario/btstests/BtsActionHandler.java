package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's side of a BTS action: what to run, and how it went.
 */
public interface BtsActionHandler {

    /** Name of the action scenario on the BTS. */
    String getActionName();

    /** Parameters of the action, sent as the scenario description. */
    String getDescription();

    /** The BTS has taken the action. */
    void actionCompleted();

    /** The action failed: the BTS code, 68 error reply, 28 no or unexpected reply, 85 snapshot active. */
    void actionFailed(int code);
}
