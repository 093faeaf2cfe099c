package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: create the hardware state scenario.
 */
public class CreateScenarioMessage2 extends BtsMessage {

    public CreateScenarioMessage2(int id) {
        super(id);
    }
}
