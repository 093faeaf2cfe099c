package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import java.util.Map;

/**
 * NACS configuration parameters to be applied; see {@link NacsConfigParams}.
 */
public class NacsConfigData extends NacsConfigParams {

    public NacsConfigData(Map<NacsParameter, String> parameterValues) {
        super(parameterValues);
    }
}
