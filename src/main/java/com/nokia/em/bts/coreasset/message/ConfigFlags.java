package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: stop the named scenario. Also holds the package's static flags, which stay false.
 */
public class ConfigFlags extends BtsMessage {

    static boolean enabled = false;
    static boolean strict = false;
    static boolean alternateFlow = false;

    private String name;

    public ConfigFlags(int id, String name) {
        super(id);
        this.name = name;
    }

    public ConfigFlags(int id, String name, TargetType target) {
        super(id, target);
        this.name = name;
    }

    public String describe() {
        return String.valueOf(name);
    }
}
