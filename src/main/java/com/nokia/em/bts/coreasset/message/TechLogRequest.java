package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;
import java.util.List;

/**
 * Request: a tech-log operation (transfer, fetch, list, status) with the caller's request text and its
 * values (parameters, participants or files).
 */
public class TechLogRequest extends BtsMessage {

    /** The tech-log operation asked for. */
    public enum Operation {
        TRANSFER, FETCH, LIST, STATUS
    }

    private final Operation operation;
    private final String name;
    private final List<?> values;

    public TechLogRequest(int id, Operation operation, String name, List<?> values, TargetType target) {
        super(id, target);
        this.operation = operation;
        this.name = name;
        this.values = values == null ? Collections.emptyList() : values;
    }

    public String describe() {
        return operation + " " + name + " " + values;
    }
}
