/*
 * Names the scenario to start, optionally with a description and a target; the four constructors
 * cover each combination, and describe joins the name and description.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: start a named scenario.
 */
public class ScenarioStartMessage extends BtsMessage {

    private String name;
    private String description;

    public ScenarioStartMessage(int id, String name, String description, TargetType target) {
        super(id, target);
        this.name = name;
        this.description = description;
    }

    /**
     * Leaves description null, as the two-argument constructor below also does.
     */
    public ScenarioStartMessage(int id, String name, TargetType target) {
        super(id, target);
        this.name = name;
    }

    public ScenarioStartMessage(int id, String name, String description) {
        super(id);
        this.name = name;
        this.description = description;
    }

    public ScenarioStartMessage(int id, String name) {
        super(id);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A missing description shows as "null", e.g. the name "boot" alone gives "boot null".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append(' ');
        sb.append(description);
        return sb.toString();
    }
}
