package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Reply: the scenario id parameters by parameter id.
 */
public class ScenarioIdResponse extends MasterMessage {

    private Map<Long, Object> parameters = new HashMap<Long, Object>();

    /** Reads no value from the element: the tag names of this reply are hidden (empty). */
    public ScenarioIdResponse(int id, Node node) {
        super(id);
    }

    public ScenarioIdResponse(int id, Map<Long, Object> parameters) {
        super(id);
        this.parameters = parameters;
    }

    public Map<Long, Object> getParameters() {
        return parameters;
    }
}
