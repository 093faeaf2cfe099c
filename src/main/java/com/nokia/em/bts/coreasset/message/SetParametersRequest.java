/*
 * Carries an invocation, a name and a parameter list to set; only the invocation has a getter,
 * while describe prints all three.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: set scenario parameters.
 */
public class SetParametersRequest extends BtsMessage {

    private String invocation;
    private String name;
    private List<?> parameters;

    public SetParametersRequest(int id, String invocation, String name, List<?> parameters) {
        super(id);
        this.invocation = invocation;
        this.name = name;
        this.parameters = parameters;
    }

    public String getInvocation() {
        return invocation;
    }

    /**
     * Joins the three values with spaces, printing the list through its toString, e.g. "inv p [1,
     * 2]".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(invocation).append(' ');
        sb.append(name).append(' ');
        sb.append(parameters);
        return sb.toString();
    }
}
