package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.Map;

/**
 * Backhaul parameters to be written; see {@link NonOpBackhaulParams}.
 */
public class BackhaulParams extends NonOpBackhaulParams {

    public BackhaulParams(Map<ParamKey, String> map) {
        super(map);
    }
}
