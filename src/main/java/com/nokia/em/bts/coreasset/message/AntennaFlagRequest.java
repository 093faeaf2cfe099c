/*
 * Carries an antenna id and an on/off flag, along with the scenario id and target that go to
 * BtsMessage. The flag is exposed through getFlag, while the antenna id shows up only in
 * describe's text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: set or clear the flag of an antenna.
 */
public class AntennaFlagRequest extends BtsMessage {

    private final int antennaId;
    private final boolean flag;

    public AntennaFlagRequest(int scenarioId, int antennaId, boolean flag, TargetType target) {
        super(scenarioId, target);
        this.antennaId = antennaId;
        this.flag = flag;
    }

    /**
     * Joins the antenna id and the flag with one space, so 3 and true give "3 true".
     */
    public String describe() {
        return antennaId + " " + flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
