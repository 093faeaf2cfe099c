package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

/**
 * The NACS configuration parameters, in the order they are written.
 */
public enum NacsParameter {
    ACT_NACS,
    NACS_FQDN,
    ACT_NACS_HTTPS_PROXY,
    NACS_HTTPS_PROXY_ADDRESS,
    NACS_HTTPS_PROXY_PORT,
    NACS_PROXY_PAC_FILE_URL;

    /** XML tag name of the parameter. */
    public String getNodeName() {
        return "";
    }
}
