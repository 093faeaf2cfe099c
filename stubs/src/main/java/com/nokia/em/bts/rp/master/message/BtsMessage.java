// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Base of every message sent to or received from the base station. */
public class BtsMessage {

    /** Target of a message. */
    public enum TargetType { BTS }

    private final int scenarioId;
    private final TargetType targetType;

    public BtsMessage(int scenarioId) {
        this(scenarioId, TargetType.BTS);
    }

    public BtsMessage(int scenarioId, TargetType targetType) {
        this.scenarioId = scenarioId;
        this.targetType = targetType == null ? TargetType.BTS : targetType;
    }

    /** Stub-only: the scenario id given to the constructor (replies are routed to it). */
    public int getScenarioId() {
        return scenarioId;
    }

    protected String describe() {
        return getMessageName();
    }

    protected String getMessageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + scenarioId + "]";
    }
}
