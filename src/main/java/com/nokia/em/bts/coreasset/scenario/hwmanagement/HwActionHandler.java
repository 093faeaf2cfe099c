package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Hardware item on which {@link HwActionScenario} runs an action.
 */
public interface HwActionHandler {

    /** Action to run. */
    enum ActionType {
        RESET
    }

    /** Result of the action. */
    interface Callback {

        void onSuccess(HwActionHandler item, ActionType actionType);

        void onError(HwActionHandler item, ActionType actionType, int code);
    }
}
