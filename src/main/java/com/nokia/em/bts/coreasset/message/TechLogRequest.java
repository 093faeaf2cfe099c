package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;
import java.util.List;

/**
 * Request: a tech-log operation (transfer, fetch, list, status), named by the caller's request text,
 * with its values (parameters, participants or files).
 */
public class TechLogRequest extends BtsMessage {

    private final String name;
    private final List<?> values;

    public TechLogRequest(int id, String name, List<?> values, TargetType target) {
        super(id, target);
        this.name = name;
        this.values = values == null ? Collections.emptyList() : values;
    }

    public String getName() {
        return name;
    }

    public List<?> getValues() {
        return values;
    }

    public String describe() {
        return name + " " + values;
    }
}
