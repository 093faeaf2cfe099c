package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request: set the RND of the eNodeB name, optionally with a list of RND values (null if none).
 */
public class SetRndRequest extends BtsMessage {

    private final String enodebName;
    private final List<Integer> rndList;

    public SetRndRequest(int id, String enodebName, List<Integer> rndList, TargetType target) {
        super(id, target);
        this.enodebName = enodebName;
        this.rndList = rndList;
    }

    public String describe() {
        return enodebName + " " + rndList;
    }
}
