package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.Map;

/**
 * 802.1X configuration parameters to be written; see {@link ConfigurationParams}.
 */
public class ConfigurationData extends ConfigurationParams {

    public ConfigurationData(Map<ConfigParam, String> params) {
        super(params);
    }
}
