// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.message;

/** Request: open a scenario on the base station. */
public class CreateScenarioRequest extends BtsMessage {
    public CreateScenarioRequest(int scenarioId) {
        super(scenarioId);
    }

    public CreateScenarioRequest(int scenarioId, TargetType targetType) {
        super(scenarioId, targetType);
    }
}
